package com.melvevan.spe;

/** Made at each start of the main screen; this build has nothing to set up there. */
public class AppInitializer {
}
