/*
 * Stand-in for the root tools' shell: one su process (see b.b.a_2), whose input takes the
 * commands' lines.
 */
package com.melvevan.spe.booster.appboost.b.a.b;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class e {
    private static Process shell;

    /** Starts the root shell, once. */
    public static synchronized Process h() throws IOException {
        if (shell == null)
            shell = new ProcessBuilder(com.melvevan.spe.booster.appboost.b.b.a_2.su()).redirectErrorStream(true).start();
        return shell;
    }

    /** Runs the command's lines in the root shell. */
    public static synchronized void e(a_2 command) throws IOException {
        Writer in = new OutputStreamWriter(h().getOutputStream());
        for (String line : command.commands)
            in.write(line + "\n");
        in.flush();
    }
}
