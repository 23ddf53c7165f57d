/*
 * Builds and sends a plain-text mail over SMTP with JavaMail. The constructors register content
 * handlers in the default activation command map, and the setters fill in the body, subject,
 * sender and recipients. send() then checks those fields, builds the session properties and hands
 * the message to Transport. The server login goes through a GmailAuthenticator given to the
 * session.
 */
package com.melvevan.spe.applock.vivek.applock;

import javax.mail.Transport;

import android.util.Log;

import java.util.Date;
import java.util.Properties;

public class GmailSender extends javax.mail.Authenticator {

    /**
     * When authEnabled is false, mail.smtp.auth is left unset. debugEnabled switches mail.debug in
     * the same way.
     */
    private boolean authEnabled = true ;
    private String submissionPort = "587", sender = "sender@mail.example",
            user = "sender@mail.example",
            password = "PASSWORD_PLACEHOLDER",
            body = "", subject = "",
            recipient;
    private String[] extraRecipients ;
    private boolean debugEnabled = false;

    /**
     * Host and port come from the "spe.smtp.host" and "spe.smtp.port" system properties when they
     * are set, and from the defaults here otherwise. 465 is the SMTP port that uses TLS from the
     * first byte.
     */
    private String smtpHost = System.getProperty("spe.smtp.host", "smtp.gmail.com"),
            smtpPort = System.getProperty("spe.smtp.port", "465");

    private String hostKey = "mail.smtp.host",
            portKey = "mail.smtp.port",
            authKey = "mail.smtp.auth",
            debugKey = "mail.debug";

    private javax.mail.Multipart multipart = new javax.mail.internet.MimeMultipart();

    @Override
    public javax.mail.PasswordAuthentication getPasswordAuthentication() {
        return new javax.mail.PasswordAuthentication(user, user);
    }

    public GmailSender(){
        // Adds handlers for text, multipart and message/rfc822 types to the process-wide default
        // command map, so the activation framework can write these content types when the message
        // is sent.
        javax.activation.MailcapCommandMap commandMap = (javax.activation.MailcapCommandMap) javax.activation.CommandMap.getDefaultCommandMap();
        commandMap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        commandMap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        commandMap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        commandMap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        commandMap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        javax.activation.CommandMap.setDefaultCommandMap(commandMap);
    }

    /**
     * Calls the no-argument constructor first, so the handler registration runs here too. It then
     * stores the credentials that send() requires to be non-empty.
     */
    public GmailSender(String user_1, String password_1){
        this();
        user = user_1;
        password = password_1;
    }

    private Properties buildProperties(){
        Properties props = new Properties();

        props.put(hostKey, smtpHost);
        props.put(portKey, smtpPort);
        // The SSL socket factory on smtpPort makes the connection encrypted from the start.
        props.put("mail.smtp.socketFactory.port", smtpPort);
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");

        // With the defaults, debug output stays off and SMTP authentication is switched on.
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

    /**
     * Returns false without connecting when user, password, sender, subject or body is empty, or
     * when extraRecipients has no entries. extraRecipients must be set before this call because
     * its length is read. Only recipient is put on the TO line.
     */
    public boolean send() throws javax.mail.MessagingException {

        Properties props = buildProperties();
        if (!user.equals("") && !password.equals("")
                && extraRecipients.length > 0 && !sender.equals("") && !subject.equals("")
                && !body.equals("")){

            javax.mail.Session session = javax.mail.Session.getInstance(props, new GmailAuthenticator(this));
            javax.activation.DataHandler messageDataSource = new javax.activation.DataHandler(new ByteArrayDataSource(this, body.getBytes(), "text/plain"));
            javax.mail.internet.MimeMessage msg = new javax.mail.internet.MimeMessage(session);
            // The From address is fixed here, so setSender only takes part in the empty check
            // above.
            msg.setFrom(new javax.mail.internet.InternetAddress("sender@mail.example"));
            // setContent(multipart) below replaces this data handler, and the multipart is the
            // body that is actually sent.
            msg.setDataHandler(messageDataSource);
            msg.setRecipient(javax.mail.Message.RecipientType.TO, new javax.mail.internet.InternetAddress(recipient));
            msg.setSubject(subject);
            msg.setSentDate(new Date());
            javax.mail.internet.MimeBodyPart messageBodyPart = new javax.mail.internet.MimeBodyPart();   // Filling in the message body
            messageBodyPart.setText(body);
            multipart.addBodyPart(messageBodyPart);
            msg.setContent(multipart);
            // A MessagingException from Transport.send is rethrown unchecked, so callers get a
            // RuntimeException instead of a false return.
            try{
                Transport.send(msg);              	// Sending the email
            }catch (javax.mail.MessagingException e){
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
