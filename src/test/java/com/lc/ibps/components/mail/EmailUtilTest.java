package com.lc.ibps.components.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailAttachment;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;
import org.xbill.DNS.tools.jnamed;

class EmailUtilTest {
	private static final Set<String> MAILBOXES = Set.of("alice@example.test", "bob@example.test", "carol@example.test", "dave@example.test");
	private static AnnotationConfigApplicationContext context;
	private static Wiser wiser;

	@BeforeAll
	static void start() throws Exception {
		// The tests expect addresses at example.test to reach the stub server and those at
		// nomx.test to be rejected.
		new jnamed("stubs/dns/jnamed.conf");
		wiser = Wiser.accepter((from, recipient) -> MAILBOXES.contains(recipient)).port(25);
		wiser.start();
		// The context is refreshed after both servers are up. The scan of com.lc.ibps lets AppUtil
		// hold it for property lookups.
		context = new AnnotationConfigApplicationContext();
		context.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:mail.properties"));
		context.scan("com.lc.ibps");
		context.refresh();
	}

	@AfterAll
	static void stop() {
		context.close();
		wiser.stop();
	}

	/**
	 * Sets only the three address fields; every other field stays null.
	 */
	private static Mail mail(String to, String cc, String bcc) {
		Mail mail = new Mail();
		mail.setReceiverAddresses(to);
		mail.setCcAddresses(cc);
		mail.setBccAddresses(bcc);
		return mail;
	}

	@Test
	void checksEachAddressAtItsMailHost() {
		assertTrue(EmailUtil.isValid("alice@example.test;bob@example.test"));
		// A single rejected address makes the whole list invalid.
		assertFalse(EmailUtil.isValid("alice@example.test;nobody@example.test"));
		assertFalse(EmailUtil.isValid("alice@nomx.test"));
		assertFalse(EmailUtil.isValid("alice.example.test"));
		assertFalse(EmailUtil.isValid(" "));
		Mail mail = mail("alice@example.test", "nobody@example.test", "bob@example.test");
		// Fails because the cc address is unknown, and passes once cc is replaced.
		assertFalse(EmailUtil.isValid(mail));
		mail.setCcAddresses("carol@example.test");
		assertTrue(EmailUtil.isValid(mail));
	}

	@Test
	void keepsOnlyAcceptedAddresses() {
		Mail mail = mail("alice@example.test;nobody@example.test", "nobody@example.test", "x@nomx.test;bob@example.test");
		assertTrue(EmailUtil.preferenti(mail));
		assertEquals("alice@example.test", mail.getReceiverAddresses());
		assertNull(mail.getCcAddresses());
		assertEquals("bob@example.test", mail.getBccAddresses());
		mail.setReceiverAddresses("nobody@example.test");
		// With no receiver left, the call returns false and clears the receivers, even though bcc
		// still has bob.
		assertFalse(EmailUtil.preferenti(mail));
		assertNull(mail.getReceiverAddresses());
	}

	@Test
	void sendsToEveryReceiverWithAttachments() throws Exception {
		Mail mail = mail("alice@example.test;bob@example.test", "carol@example.test", "dave@example.test");
		mail.setSenderAddress("sender@example.test");
		mail.setSubject("Report");
		mail.setContent("<p>Hello</p>");
		mail.setMailAttachments(List.of(new MailAttachment("a.txt", new ByteArrayInputStream("A".getBytes())),
				new MailAttachment("b.txt", new ByteArrayInputStream("B".getBytes()))));
		EmailUtil.sendEmail(mail);
		// Each to, cc and bcc address gets its own envelope, so the receiver set equals all four
		// mailboxes.
		assertEquals(MAILBOXES, wiser.getMessages().stream().map(WiserMessage::getEnvelopeReceiver).collect(Collectors.toSet()));
		for (WiserMessage message : wiser.getMessages()) {
			String data = new String(message.getData());
			// Each delivered message must carry the subject, the HTML body and both attachment
			// file names.
			for (String part : List.of("Subject: Report", "<p>Hello</p>", "filename=a.txt", "filename=b.txt")) {
				assertTrue(data.contains(part), part);
			}
		}
	}
}
