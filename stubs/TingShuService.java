// A stand-in for the audiobook SOAP service TingShuService.asmx, which cannot be had here: a small
// working replacement that serves the operations Doudoures calls from a tab-separated data file
// (one item a line: albums and categories hold the items whose Parent is their Code; "1" is the root).
// Run with the JDK alone: java stubs/TingShuService.java PORT [DATAFILE]
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TingShuService {
	static final String[] TEXT_FIELDS = {"DownUrl", "Name", "Code", "Remark", "Cover", "Flag",
			"Broadcaster", "Status", "UpTime", "Author"};

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/data.tsv");
		System.out.println("TingShuService stand-in at http://localhost:" + server.getAddress().getPort()
				+ "/albumservice/TingShuService.asmx");
	}

	/** Loads the data file and serves it on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port, String dataFile) throws IOException {
		List<String> lines = Files.readAllLines(Path.of(dataFile), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\t");
		List<Map<String, String>> items = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, String> item = new HashMap<>();
			for (int i = 0; i < names.length; i++) {
				item.put(names[i], cells[i]);
			}
			items.add(item);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			String body;
			try {
				Element op = operation(exchange.getRequestBody().readAllBytes());
				String name = op.getLocalName();
				body = "<" + name + "Response xmlns=\"http://www.audiobook.example/\"><" + name + "Result>"
						+ answer(items, name, op) + "</" + name + "Result></" + name + "Response>";
			} catch (Exception e) {
				status = 500;
				body = "<soap:Fault><faultcode>soap:Client</faultcode>"
						+ "<faultstring>unknown operation or unreadable request</faultstring></soap:Fault>";
			}
			byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
					+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The first element of the SOAP body: the operation, holding its parameters. */
	static Element operation(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("empty body");
	}

	static String param(Element op, String name, String absent) {
		Node node = op.getElementsByTagNameNS("*", name).item(0);
		return node == null ? absent : node.getTextContent();
	}

	static String answer(List<Map<String, String>> items, String op, Element params) {
		long num = Long.parseLong(param(params, "num", "" + Long.MAX_VALUE));
		String code = param(params, "Code", null);
		Stream<Map<String, String>> found;
		switch (op) {
		case "GetItemFromNew":
			String album = param(params, "albumId", null);
			found = items.stream().filter(i -> i.get("Parent").equals(album))
					.sorted(Comparator.comparing((Map<String, String> i) -> i.get("UpTime")).reversed());
			break;
		case "GetItemByParetCode":
			found = items.stream().filter(i -> i.get("Parent").equals(code));
			break;
		case "GetItemByCode":
			found = items.stream().filter(i -> i.get("Code").equals(code));
			break;
		case "GetItemBySearch":
			String keyword = param(params, "keyword", "");
			Predicate<String> holds = v -> v.contains(keyword);
			found = items.stream().filter(i -> holds.test(i.get("Name")) || holds.test(i.get("Author"))
					|| holds.test(i.get("Broadcaster")));
			break;
		case "GetKeyword":
			// The hot words are the names of the most popular albums: items that hold tracks (Flag 1).
			Set<String> albums = items.stream().filter(i -> i.get("Flag").equals("1"))
					.map(i -> i.get("Parent")).collect(Collectors.toSet());
			return items.stream().filter(i -> albums.contains(i.get("Code")))
					.sorted(Comparator.comparing((Map<String, String> i) -> Long.parseLong(i.get("Popular"))).reversed())
					.limit(num).map(i -> "{\"Key\":" + json(i.get("Name")) + "}")
					.collect(Collectors.joining(",", "[", "]"));
		default:
			throw new IllegalArgumentException("unknown operation " + op);
		}
		return found.limit(num).map(TingShuService::json).collect(Collectors.joining(",", "[", "]"));
	}

	static String json(Map<String, String> item) {
		StringBuilder sb = new StringBuilder("{\"Counts\":" + Long.parseLong(item.get("Counts"))
				+ ",\"Popular\":" + Long.parseLong(item.get("Popular")));
		for (String field : TEXT_FIELDS) {
			sb.append(",\"").append(field).append("\":").append(json(item.get(field)));
		}
		return sb.append('}').toString();
	}

	/** A JSON string; <, > and & are escaped too, so the text stays well formed inside the XML answer. */
	static String json(String value) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < ' ' || c == '<' || c == '>' || c == '&') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
