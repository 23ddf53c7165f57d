package com.melvevan.spe.applock.vivek.applock;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Serves the mail body bytes. Each call to b() opens a new stream over the same array, so the body
 * can be read more than once.
 */
public class ByteArrayDataSource implements a.a.g {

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
    public InputStream b() {
        return new ByteArrayInputStream(data);
    }

    @Override
    public String c() {
        return "ByteArrayDataSource";
    }

    @Override
    public String a() {
        /** return content type */
        return contentType == null ? "application/octet-stream" : contentType; /*It set default content type*/
    }
}
