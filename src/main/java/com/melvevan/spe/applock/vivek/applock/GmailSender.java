package com.melvevan.spe.applock.vivek.applock;

import a.b.ag;

import android.util.Log;

import java.util.Date;
import java.util.Properties;

/**
 * Builds a plain text mail from the setter values and sends it over SMTP with SSL on port 465.
 */
public class GmailSender extends a.b.c_2 {

    private boolean authEnabled = true ;
    private String submissionPort = "587", sender = "sender@mail.example",
            user = "sender@mail.example",
            password = "PASSWORD_PLACEHOLDER",
            body = "", subject = "",
            recipient;
    private String[] extraRecipients ;
    private boolean debugEnabled = false;

    private String smtpHost = "smtp.gmail.com", smtpPort = "465";

    private String hostKey = "mail.smtp.host",
            portKey = "mail.smtp.port",
            authKey = "mail.smtp.auth",
            debugKey = "mail.debug";

    private a.b.o multipart = new a.b.b.o();

    @Override
    public a.b.r a() {
        return new a.b.r(user, user);
    }

    /**
     * Each string is a mailcap entry mapping a MIME type to a handler class. They are registered
     * before any message is built.
     */
    public GmailSender(){
        a.a.i commandMap = (a.a.i) a.a.a_2.a();
        commandMap.b("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        commandMap.b("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        commandMap.b("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        commandMap.b("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        commandMap.b("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        a.a.a_2.a(commandMap);
    }

    public GmailSender(String user_1, String password_1){
        // this() runs first, so the handler entries are in place before the credentials are set.
        this();
        user = user_1;
        password = password_1;
    }

    private Properties buildProperties(){
        Properties props = new Properties();

        props.put(hostKey, smtpHost);
        props.put(portKey, smtpPort);
        // The SSL socket factory on 465 makes the connection encrypted from the start, matching
        // smtpPort.
        props.put("mail.smtp.socketFactory.port", "465");
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");

        // The debug and auth keys are added only when their flags are true. Absent keys leave the
        // library defaults.
        if (debugEnabled)
            props.put(debugKey, "true");

        if (authEnabled)
            props.put(authKey, "true");
        return props;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setExtraRecipients(String[] extraReceipents) {
        this.extraRecipients = extraReceipents;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public boolean send() throws a.b.n {

        Properties props = buildProperties();
        // Any empty required field or an empty extraRecipients array skips sending and returns
        // false. A null extraRecipients throws on length.
        if (!user.equals("") && !password.equals("")
                && extraRecipients.length > 0 && !sender.equals("") && !subject.equals("")
                && !body.equals("")){

            a.b.x session = a.b.x.a(props, new GmailAuthenticator(this));
            a.a.d messageDataSource = new a.a.d(new ByteArrayDataSource(this, body.getBytes(), "text/plain"));
            a.b.b.m msg = new a.b.b.m(session);
            // The From address is a fixed literal, so sender only has to be non-empty for the
            // check above.
            msg.a(new a.b.b.g("sender@mail.example"));
            msg.a(messageDataSource);
            msg.a(a.b.m.a, new a.b.b.g(recipient));
            msg.c(subject);
            msg.a(new Date());
            a.b.b.l messageBodyPart = new a.b.b.l();   // Filling in the message body
            messageBodyPart.c(body);
            // multipart is a field, so every call to send adds another body part to the same
            // object.
            multipart.a(messageBodyPart);
            msg.a(multipart);
            try{
                ag.a(msg);              	// Sending the email
            }catch (a.b.n e){
                throw new RuntimeException(e);
            }
            Log.e("mas", "Email was  send");
            return true;

    }else {
        Log.e("mas", "Email was  not send");
        return false;
    }

}
}
