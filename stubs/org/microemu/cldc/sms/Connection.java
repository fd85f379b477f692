/*
 * Stand-in for the phone's SMS network, which can't be had here. MicroEmulator opens this class
 * for "sms:" URLs; it comes before microemu-jsr-120 on the classpath and stays out of the MIDlet
 * jar. send delivers a text message to the outbox the user can see: one line
 * "SMS to <number>: <text>" on standard output. Only the members MojMidlet calls do work.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return new Connection();
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public Message newMessage(String type, String address) {
		return null;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no incoming messages");
	}

	public void send(Message message) throws IOException {
		Text text = (Text) message;
		System.out.println("SMS to " + text.address.substring("sms://".length()) + ": " + text.payload);
	}

	public void setMessageListener(MessageListener listener) throws IOException {
	}

	public void close() throws IOException {
	}

	static final class Text implements TextMessage {
		String address;
		String payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String payload) {
			this.payload = payload;
		}
	}
}
