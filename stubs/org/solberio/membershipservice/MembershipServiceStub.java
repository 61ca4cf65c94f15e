/*
 * Stand-in for the membership web service, which cannot be had here: a small HTTP server on this
 * machine that answers the app's six calls with XML, each looked up from the request's parameters
 * in a data file (stubs/membership-service.xml). Card images are PNG files beside it, sent base64.
 */
package org.solberio.membershipservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MembershipServiceStub {
	
	public static final String DATA_FILE = "stubs/membership-service.xml";
	public static final String PATH = "/DuMembershipService/";
	
	private static final List<String> HEADER_FIELDS = Arrays.asList(
			"EventID", "EventTitle", "EventDate", "EventCity", "EventZipCode", "EventVenueLatitude", "EventVenueLongitude", "EventType");
	
	/** What RegisterDeviceToken recorded: memberID, deviceToken and osPlatform of each call. */
	public final List<String[]> deviceTokens = Collections.synchronizedList(new ArrayList<String[]>());
	
	private final File dataFolder;
	private final Document data;
	private final DocumentBuilder builder;
	private final HttpServer server;
	
	public MembershipServiceStub(File dataFile) throws Exception {
		dataFolder = dataFile.getParentFile();
		builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		data = builder.parse(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}
	
	public String getBaseUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
	}
	
	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String call = exchange.getRequestURI().getPath().substring(PATH.length());
		
		Document answer = builder.newDocument();
		Element root = answer.createElement(call + "Response");
		answer.appendChild(root);
		
		if (call.equals("GetApplicationSettings")) {
			Element settings = find("AppSettings", "AppName", params.get("appName"));
			if (settings == null) fault(root, 1, "No settings for app " + params.get("appName"), "This app is not known to the membership service.");
			else copy(settings, root, null);
		}
		else if (call.equals("AuthenticateMember")) {
			Element member = find("Member", "MemberID", params.get("memberID"));
			if (member == null || !text(member, "LastName").equalsIgnoreCase(params.get("lastName")) || !text(member, "PostalCode").equals(params.get("zipCode"))) {
				fault(root, 2, "No member matches memberID " + params.get("memberID"), "We could not find your membership.<br />Please check your member ID, last name and ZIP code.");
			}
			else copy(member, root, null);
		}
		else if (call.equals("GetMemberData")) {
			Element member = find("Member", "MemberID", params.get("memberID"));
			if (member == null) fault(root, 3, "No member " + params.get("memberID"), "We could not find your membership.<br />Please sign in again.");
			else copy(member, root, null);
		}
		else if (call.equals("GetEventHeadersByState")) {
			NodeList events = data.getElementsByTagName("Event");
			for (int i = 0; i < events.getLength(); i++) {
				Element event = (Element) events.item(i);
				if (text(event, "EventState").equalsIgnoreCase(params.get("stateAbbreviation"))) {
					copy(event, root, "EventHeader");
				}
			}
		}
		else if (call.equals("GetEventDetail")) {
			Element event = find("Event", "EventID", params.get("eventID"));
			if (event == null) fault(root, 4, "No event " + params.get("eventID"), "This event is no longer listed.");
			else copy(event, root, "EventDetail");
		}
		else if (call.equals("RegisterDeviceToken")) {
			if (find("Member", "MemberID", params.get("memberID")) == null || params.get("deviceToken") == null) {
				fault(root, 5, "No member " + params.get("memberID") + " or no device token", "This device could not be registered.");
			}
			else {
				deviceTokens.add(new String[] { params.get("memberID"), params.get("deviceToken"), params.get("osPlatform") });
				Element result = answer.createElement("Result");
				root.appendChild(result);
				add(result, "ResultIsSuccessful", "true");
				add(result, "ResultInsertedID", String.valueOf(deviceTokens.size()));
			}
		}
		else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		
		StringWriter xml = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(xml));
		}
		catch (Exception ex) {
			throw new IOException(ex);
		}
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
	
	/** The first data element of that name whose child key holds value, or null. */
	private Element find(String name, String key, String value) {
		NodeList nodes = data.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (text((Element) nodes.item(i), key).equals(value)) return (Element) nodes.item(i);
		}
		return null;
	}
	
	private static String text(Element element, String child) {
		NodeList nodes = element.getElementsByTagName(child);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}
	
	/**
	 * Copies a data element into the answer, as an element of the given name (or its own). An
	 * EventHeader takes the header fields alone; card images go out as base64 of their files.
	 */
	private void copy(Element from, Element into, String as) throws IOException {
		Element to = into.getOwnerDocument().createElement(as != null ? as : from.getTagName());
		into.appendChild(to);
		for (Node child = from.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element)) continue;
			Element element = (Element) child;
			String name = element.getTagName();
			if (name.equals("AppName") || name.equals("EventState") || ("EventHeader".equals(as) && !HEADER_FIELDS.contains(name))) continue;
			if (name.equals("MemberCardImages")) copy(element, to, null);
			else if (name.equals("MemberCardFront") || name.equals("MemberCardBack")) {
				add(to, name, Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dataFolder, element.getTextContent()).toPath())));
			}
			else add(to, name, element.getTextContent());
		}
	}
	
	private static void fault(Element into, int id, String desc, String displayDesc) {
		Element faultInfo = into.getOwnerDocument().createElement("FaultInfo");
		into.appendChild(faultInfo);
		add(faultInfo, "FaultInfoID", String.valueOf(id));
		add(faultInfo, "FaultInfoDesc", desc);
		add(faultInfo, "FaultInfoDisplayDesc", displayDesc);
	}
	
	private static void add(Element into, String name, String value) {
		Element element = into.getOwnerDocument().createElement(name);
		element.setTextContent(value);
		into.appendChild(element);
	}
	
}
