/*
 * Checks e-mail addresses by looking up each domain's MX records and probing the mail server with
 * an SMTP conversation. It also sends HTML mail with attachments through the Spring JavaMailSender
 * bean named "mailSender". Address lists in a Mail are strings separated by ";". preferenti drops
 * rejected entries from the cc, bcc and receiver lists, while isValid rejects the whole mail if
 * any entry fails. Both paths end in isAccepted, which opens a network connection per address, so
 * checking cost grows with the number of recipients. sendEmail does no address checking of its
 * own.
 */
package com.lc.ibps.components.mail;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailAttachment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.StringJoiner;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

public class EmailUtil {
	private static Logger logger = LoggerFactory.getLogger(EmailUtil.class);

	/**
	 * 去除邮箱地址错误的
	 * 
	 * @param mail
	 * @return
	 */
	public static boolean preferenti(Mail mail) {
		if(BeanUtils.isEmpty(mail)){
			return false;
		}
		//抄送
		String[] addresses = null;
		// Cc and bcc are optional and left untouched when empty. A list whose entries are all
		// rejected becomes null rather than an empty string, so sendEmail skips it.
		if(StringUtil.isNotEmpty(mail.getCcAddresses())) {
			addresses = mail.getCcAddresses().split(";");
			StringJoiner joiner = new StringJoiner(";");
			for(String addresse : addresses){
				boolean valid = isAccepted(addresse);
				if(valid){
					joiner.add(addresse);
				}
			}
			if(joiner.toString().length() > 0){
				mail.setCcAddresses(joiner.toString());
			}else{
				mail.setCcAddresses(null);
			}
		}
		//密送
		if(StringUtil.isNotEmpty(mail.getBccAddresses())) {
			addresses = mail.getBccAddresses().split(";");
			StringJoiner joiner = new StringJoiner(";");
			for(String addresse : addresses){
				boolean valid = isAccepted(addresse);
				if(valid){
					joiner.add(addresse);
				}
			}
			if(joiner.toString().length() > 0){
				mail.setBccAddresses(joiner.toString());
			}else{
				mail.setBccAddresses(null);
			}
		}
		//收件人
		addresses = mail.getReceiverAddresses().split(";");
		StringJoiner joiner = new StringJoiner(";");
		for(String addresse : addresses){
			boolean valid = isAccepted(addresse);
			if(valid){
				joiner.add(addresse);
			}
		}
		if(joiner.toString().length() > 0){
			mail.setReceiverAddresses(joiner.toString());
			return true;
		}else{
			mail.setReceiverAddresses(null);
			return false;
		}
	}

	/**
	 * 是正确的邮箱地址
	 * 
	 * @param mail
	 * @return
	 */
	public static boolean isValid(Mail mail) {
		if(BeanUtils.isEmpty(mail)){
			return false;
		}
		//抄送
		String addresses = null;
		// Unlike preferenti, this never modifies the mail. The first list containing a rejected
		// address makes the whole result false.
		if(StringUtil.isNotEmpty(mail.getCcAddresses())) {
			addresses = mail.getCcAddresses();
			boolean valid = isValid(addresses);
			if(!valid){
				return false;
			}
		}
		//密送
		if(StringUtil.isNotEmpty(mail.getBccAddresses())) {
			addresses = mail.getBccAddresses();
			boolean valid = isValid(addresses);
			if(!valid){
				return false;
			}
		}
		//收件人
		addresses = mail.getReceiverAddresses();
		boolean valid = isValid(addresses);
		if(!valid){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 是正确的邮箱地址
	 * 
	 * @param addresses
	 * @return
	 */
	public static boolean isValid(String addresses){
		if(StringUtil.isBlank(addresses)){
			return false;
		}
		// String.split drops trailing empty strings, so "a@x;" checks only one address. By
		// contrast, "a@x;;b@y" yields an empty middle entry that isValidAddress rejects as blank.
		String[] receiverAddresseArray = addresses.split(";");
		for(String receiverAddresse : receiverAddresseArray){
			boolean valid = isValidAddress(receiverAddresse);
			if(!valid){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 是正确的邮箱地址
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isValidAddress(String address){
		if(StringUtil.isBlank(address)){
			return false;
		}
		return isAccepted(address);
	}
	
	/**
	 * 查询域名的MX记录并连接SMTP服务器，验证收件地址是否被接受
	 * 
	 * @param address
	 * @return
	 */
	private static boolean isAccepted(String address){
		StringBuilder log = new StringBuilder();
		String host = "";
		// Only the text between the first and second "@" is used as the domain. An address with no
		// "@" fails without any network access.
		String[] addressParts = address.split("@");
		if (addressParts.length < 2) {
			return false;
		}
		String domain = addressParts[1];
		Record[] result = null;
		SMTPClient client = new SMTPClient();

		try {
			Lookup lookup = new Lookup(domain, Type.MX);
			lookup.run();
			boolean accepted = false;

			// A domain whose MX lookup does not succeed is rejected without any SMTP connection.
			if (lookup.getResult() != Lookup.SUCCESSFUL){
				log.append("找不到MX记录\n");
				return false;
			}else{
				result = lookup.getAnswers();

				// Tries the MX hosts in the order returned and stops at the first whose greeting
				// is a 2xx positive completion. A connect failure throws and ends the whole check
				// as false rather than moving on to the next host.
				for (int i = 0; i < result.length; i++) {
					host = result[i].getAdditionalName().toString();
					client.connect(host);
					if (!SMTPReply.isPositiveCompletion(client.getReplyCode())) {
						client.disconnect();
						continue;
					} else {
						log.append("MX record about ").append(domain).append(" exists.\n");
						log.append("Connection succeeded to ").append(host).append("\n");
						break;
					}
				}
				log.append(client.getReplyString());

				// The HELO, MAIL FROM and RCPT TO exchange asks the server whether it would take
				// the recipient, without sending a message. Each reply is appended to the debug
				// transcript.
				client.login("verify.example");
				log.append(">HELO verify.example\n");
				log.append("=").append(client.getReplyString());
				client.setSender("probe@verify.example");
				log.append(">MAIL FROM: <probe@verify.example>\n");
				log.append("=").append(client.getReplyString());
				client.addRecipient(address);
				log.append(">RCPT TO: <").append(address).append(">\n");
				log.append("=").append(client.getReplyString());
				// Only reply code 250 counts as accepted, so 251 (will forward) and 550 both give
				// false.
				if (SMTPReply.ACTION_OK == client.getReplyCode()) {
					accepted = true;
				} else {
					accepted = false;
				}
			}

			return accepted;
		} catch (Exception e) {
			logger.error("{}", e.getMessage(), e);
			return false;
		} finally {
			// Disconnect runs on every path, including the early return. Its IOException is
			// ignored so it cannot replace the result, and the collected transcript is logged only
			// at debug level.
			try{
				client.disconnect();
			}catch (IOException e) {
			}
			if(logger.isDebugEnabled()){
				logger.debug("{}", log);
			}
		}
	}

	/**
	 * 发送邮件
	 * 
	 * @param mail
	 * @throws MessagingException
	 */
	public static void sendEmail(Mail mail) throws MessagingException {
		JavaMailSender mailSender = (JavaMailSender) AppUtil.getBean("mailSender");

		MimeMessage mimeMessage = mailSender.createMimeMessage();
		// The second argument true makes the message multipart, which addAttachment requires.
		MimeMessageHelper mimeMessageHelper = new MimeMessageHelper(mimeMessage, true);

		mimeMessageHelper.setSubject(mail.getSubject());
		if(StringUtil.isNotEmpty(mail.getCcAddresses())) {
			mimeMessageHelper.setCc(mail.getCcAddresses().split(";"));
		}
		if(StringUtil.isNotEmpty(mail.getBccAddresses())) {
			mimeMessageHelper.setBcc(mail.getBccAddresses().split(";"));
		}
		mimeMessageHelper.setTo(mail.getReceiverAddresses().split(";"));
		mimeMessageHelper.setFrom(mail.getSenderAddress());
		mimeMessageHelper.setSentDate(new Date());

		// The content is always sent as HTML.
		mimeMessageHelper.setText(mail.getContent(), true);

		// 附件
		if (BeanUtils.isNotEmpty(mail.getMailAttachments())) {
			for (MailAttachment attachment : mail.getMailAttachments()) {
				// Each attachment stream is read fully into memory and labelled as generic binary
				// data, whatever its real type.
				DataSource source = new ByteArrayDataSource(FileUtil.readByte(attachment.getInputStream()), "application/octet-stream");
				try {
					// The file name is MIME-encoded so non-ASCII names survive in headers. If
					// encoding fails, that attachment is logged and left out while sending
					// continues.
					mimeMessageHelper.addAttachment(MimeUtility.encodeWord(attachment.getFileName()), source);
				} catch (UnsupportedEncodingException e) {
					logger.error("{}", e.getMessage(), e);
				}
			}
		}

		mailSender.send(mimeMessage);
	}

}
