/*
 * Runs a command in a given working directory and returns its combined stdout and stderr as one
 * string, echoing each chunk to standard out.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ShellReader {
	public String execute(String[] cmd, String directory) throws IOException {
		String result = "";

		try {
			ProcessBuilder builder = new ProcessBuilder(cmd);

			if (directory != null)
				builder.directory(new File(directory));

			builder.redirectErrorStream(true);
			Process process = builder.start();

			InputStream in = process.getInputStream();
			byte[] b = new byte[1024];

			int count;
			// Reads in 1024-byte chunks until the end of the stream, decoding each chunk on its
			// own with the default charset.
			while ((count = in.read(b)) != -1) {
				String str = new String(b, 0, count);
				System.out.println(str);
				result += str;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
