// Example host: a Spring context that scans com.lc.ibps with mail.properties loaded, as the back end does.
// Arguments: sender, receivers, cc, bcc, subject, HTML content, then attachment files ("" for an empty list).
import com.lc.ibps.components.mail.EmailUtil;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailAttachment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

public class MailExample {

	public static void main(String[] args) throws Exception {
		// Properties from mail.properties go first in the environment, so they take precedence
		// over other sources. Scanning com.lc.ibps and refreshing registers AppUtil, which then
		// holds this context.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.getEnvironment().getPropertySources().addFirst(new ResourcePropertySource("classpath:mail.properties"));
			context.scan("com.lc.ibps");
			context.refresh();

			Mail mail = new Mail();
			mail.setSenderAddress(args[0]);
			mail.setReceiverAddresses(args[1]);
			mail.setCcAddresses(args[2]);
			mail.setBccAddresses(args[3]);
			mail.setSubject(args[4]);
			mail.setContent(args[5]);
			List<MailAttachment> attachments = new ArrayList<>();
			// Arguments from index 6 on are attachment files; each attachment is named by the last
			// path element, so "/tmp/r.pdf" becomes "r.pdf".
			for (int i = 6; i < args.length; i++) {
				attachments.add(new MailAttachment(new File(args[i]).getName(), new FileInputStream(args[i])));
			}
			mail.setMailAttachments(attachments);

			// This check sees the addresses as given, before preferenti rewrites them.
			System.out.println("isValid: " + EmailUtil.isValid(mail));
			// preferenti can change the to, cc and bcc fields, so they are printed after the call.
			// The mail is sent only when it returned true.
			boolean left = EmailUtil.preferenti(mail);
			System.out.println("preferenti: " + left + "; to=" + mail.getReceiverAddresses() + " cc=" + mail.getCcAddresses() + " bcc=" + mail.getBccAddresses());
			if (left) {
				EmailUtil.sendEmail(mail);
				System.out.println("sent");
			}
		}
	}
}
