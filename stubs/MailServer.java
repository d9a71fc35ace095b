// Stand-in for the mail server (SMTP on port 25 of this machine), on subethasmtp: not a real mail host.
// It takes RCPT only for the mailboxes given as arguments, rejects the others as unknown, and prints each message it takes.
import java.io.InputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

public class MailServer {

	public static void main(String[] args) {
		List<String> mailboxes = List.of(args);
		SMTPServer.port(25).bindAddress(InetAddress.getLoopbackAddress()).simpleMessageListener(new SimpleMessageListener() {
			@Override
			public boolean accept(String from, String recipient) {
				return mailboxes.contains(recipient);
			}

			@Override
			public void deliver(String from, String recipient, InputStream data) throws IOException {
				// Taken messages are only printed, never stored or relayed.
				System.out.println("=== delivered to " + recipient + "\n" + new String(data.readAllBytes()));
			}
		}).build().start();
	}
}
