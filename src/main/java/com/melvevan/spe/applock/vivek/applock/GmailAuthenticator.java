/*
 * Supplies the fixed account name and password that the mail session created in GmailSender.send()
 * uses to log in.
 */
package com.melvevan.spe.applock.vivek.applock;

class GmailAuthenticator extends javax.mail.Authenticator {

    final GmailSender owner;

    GmailAuthenticator(GmailSender gmailSender) {
        this.owner = gmailSender;
    }

    @Override
    protected javax.mail.PasswordAuthentication getPasswordAuthentication() {
        return new javax.mail.PasswordAuthentication("sender@mail.example", "PASSWORD_PLACEHOLDER");
    }
}
