/*
 * Builds the JavaMailSenderImpl bean named "mailSender", which EmailUtil.sendEmail fetches by that
 * name. Host, port, credentials, encoding and SMTP options come from mail.* application properties
 * read through AppUtil.
 */
package com.lc.ibps.components.mail.config;

import com.lc.ibps.base.core.util.AppUtil;

import java.util.Properties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.mail.javamail.JavaMailSenderImpl;

@Configuration
public class MailConfigure {

	@Bean
	@DependsOn("appUtil")
	public JavaMailSenderImpl mailSender(){
		JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
		mailSender.setHost(AppUtil.getProperty("mail.host"));
		mailSender.setPort(AppUtil.getProperty("mail.port", Integer.class));
		mailSender.setUsername(AppUtil.getProperty("mail.username"));
		mailSender.setPassword(AppUtil.getProperty("mail.password"));
		mailSender.setDefaultEncoding(AppUtil.getProperty("mail.default-encoding"));
		// Properties rejects null values, so each of the four keys below must resolve to a value
		// or put throws NullPointerException.
		Properties javaMailProperties = new Properties();
		javaMailProperties.put("mail.smtp.auth", AppUtil.getProperty("mail.smtp.auth"));
		javaMailProperties.put("mail.smtp.ssl.enable", AppUtil.getProperty("mail.smtp.ssl.enable"));
		javaMailProperties.put("mail.smtp.starttls.enable", AppUtil.getProperty("mail.smtp.starttls.enable"));
		javaMailProperties.put("mail.transport.protocol", AppUtil.getProperty("mail.transport.protocol"));
		mailSender.setJavaMailProperties(javaMailProperties);
		return mailSender;
	}
}
