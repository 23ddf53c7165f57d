/*
 * Stand-in for the root tools' shell: one su process (see b.b.RootTools), whose input takes the
 * commands' lines.
 */
package com.melvevan.spe.booster.appboost.b.a.b;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Shell {
    private static Process shell;

    /** Starts the root shell, once. */
    public static synchronized Process startRootShell() throws IOException {
        if (shell == null)
            shell = new ProcessBuilder(com.melvevan.spe.booster.appboost.b.b.RootTools.su()).redirectErrorStream(true).start();
        return shell;
    }

    /** Runs the command's lines in the root shell. */
    public static synchronized void add(Command command) throws IOException {
        Writer in = new OutputStreamWriter(startRootShell().getOutputStream());
        for (String line : command.commands)
            in.write(line + "\n");
        in.flush();
    }
}
