/*
 * Stand-in for the root tools' shell command: an id and the command lines to run as root.
 */
package com.melvevan.spe.booster.appboost.b.a.b;

public class Command {
    final int id;
    final String[] commands;

    public Command(int id, String... commands) {
        this.id = id;
        this.commands = commands;
    }
}
