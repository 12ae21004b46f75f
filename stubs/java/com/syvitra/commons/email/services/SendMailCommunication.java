package com.syvitra.commons.email.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvitra.commons.email.bean.MailResponseBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the mail service of the maker's commons library, which no registry serves, and
 * for the mail server behind it. It takes the JSON of one email ({"communication":{...}}) and,
 * instead of sending it, delivers it as a file into the outbox folder of the settings: the
 * headers, then the message body that the template would show, then the attachments. It answers
 * {"emailResponse":{"status":"Success"}}, or a failure with its error message for a mail that it
 * can't deliver.
 */
@Component
public class SendMailCommunication {

	@Value("${com.syvitra.email.outbox.dir}")
	private String outboxDir;

	private final ObjectMapper mapper = new ObjectMapper();

	public String sendMail(String payload) {
		MailResponseBean response = new MailResponseBean();
		try {
			JsonNode mail = mapper.readTree(payload).path("communication");
			List<String> recipients = new ArrayList<String>();
			mail.path("recipients").forEach(recipient -> recipients.add(recipient.asText()));
			if (recipients.isEmpty()) {
				throw new IllegalArgumentException("The mail has no recipients");
			}
			StringBuilder text = new StringBuilder();
			text.append("From: ").append(mail.path("fromAddress").asText()).append('\n');
			text.append("To: ").append(String.join(", ", recipients)).append('\n');
			text.append("Subject: ").append(mail.path("subject").asText()).append('\n');
			text.append("Template: ").append(mail.path("templateName").asText()).append("\n\n");
			text.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mail.path("messageBody"))).append('\n');
			for (JsonNode attachment : mail.path("attachments")) {
				byte[] content = Base64.getDecoder().decode(attachment.path("content").asText());
				text.append("Attachment: ").append(attachment.path("name").asText()).append('.')
						.append(attachment.path("extension").asText()).append(" (").append(content.length)
						.append(" bytes)\n");
			}
			Path outbox = Files.createDirectories(Paths.get(outboxDir));
			Files.write(Files.createTempFile(outbox, "mail-", ".eml"), text.toString().getBytes(StandardCharsets.UTF_8));
			response.setStatus("Success");
		} catch (Exception e) {
			response.setStatus("Failure");
			response.setErrorMessage(e.getMessage());
		}
		try {
			return mapper.writeValueAsString(Collections.singletonMap("emailResponse", response));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
