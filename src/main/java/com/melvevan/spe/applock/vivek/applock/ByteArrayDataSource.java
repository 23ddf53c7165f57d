package com.melvevan.spe.applock.vivek.applock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the mail body bytes. Each call to getInputStream() opens a new stream over the same array, so the body
 * can be read more than once.
 */
public class ByteArrayDataSource implements javax.activation.DataSource {

    final GmailSender owner;
    private byte[] data; // data to be emailed
    private String contentType; // content type of the data to be emailed

    public ByteArrayDataSource(GmailSender gmailSender, byte[] data, String contentType) {
        this.owner = gmailSender;
        // The array is held, not copied, so changing it later changes the mail content.
        this.data = data;
        this.contentType = contentType;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    @Override
    public String getName() {
        return "ByteArrayDataSource";
    }

    @Override
    public String getContentType() {
        /** return content type */
        return contentType == null ? "application/octet-stream" : contentType; /*It set default content type*/
    }

    /** The body is only read. */
    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("ByteArrayDataSource is read-only");
    }
}
