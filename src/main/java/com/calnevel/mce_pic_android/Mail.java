/*
 * Sends a UTF-8 plain-text message over SMTP. The constructor fixes the server, port, auth flag
 * and credentials, and the setters fill in the recipients, sender, subject and body, which must
 * all be set before send(). send() builds a session from those properties and hands the assembled
 * message to Transport. The class is its own Authenticator, so when auth is true the session asks
 * getPasswordAuthentication for the stored user and password.
 */
package com.calnevel.mce_pic_android;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text e-mail through the SMTP server of the settings.
 */
public class Mail extends javax.mail.Authenticator {
	private String user;
	private String password;
	private String server;
	private String port;
	private boolean auth;
	/**
	 * The array starts empty, so send() returns false without contacting any server until setTo
	 * supplies recipients.
	 */
	private String[] to = {};
	private String from = "";
	private String subject = "";
	private String body = "";

	public Mail(String user, String password, String server, String port,
			boolean auth) {
		this.user = user;
		this.password = password;
		this.server = server;
		this.port = port;
		this.auth = auth;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Returns true once the server has accepted the message, false when there is no recipient;
	 * a refused or unreachable server throws.
	 */
	public boolean send() throws Exception {
		if (to.length == 0) {
			return false;
		}
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", String.valueOf(auth));
		// When auth is false no authenticator is attached, so getPasswordAuthentication is never
		// consulted.
		Session session = Session.getInstance(props, auth ? this : null);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addressTo = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			// Each address is parsed on its own, and a malformed entry throws before anything is
			// sent.
			addressTo[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		msg.setSubject(subject, "UTF-8");
		msg.setText(body, "UTF-8");
		Transport.send(msg);
		return true;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
