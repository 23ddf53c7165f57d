/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melvevan.spe.pnikosis.materialishprogress;

class ProgressHolder {
}
