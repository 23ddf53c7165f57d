package com.melvevan.spe.applock.vivek.applock;

/**
 * Returns fixed credentials; the owner's user and password are not read.
 */
class GmailAuthenticator extends a.b.c_2 {

    final GmailSender owner;

    GmailAuthenticator(GmailSender gmailSender) {
        this.owner = gmailSender;
    }

    @Override
    protected a.b.r a() {
        return new a.b.r("sender@mail.example", "PASSWORD_PLACEHOLDER");
    }
}
