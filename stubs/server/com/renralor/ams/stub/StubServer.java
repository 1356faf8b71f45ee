/*
 * Stand-in for the app's PHP server, which can't be had here: an HTTP server on 127.0.0.1 that
 * serves under /ams/api/ the scripts the screens call, with the JSON keys of the app's models, and
 * under /ams/images/ the renter photos uploaded through them. It
 * keeps its data in memory, checks every change's "email" against the accounts it was started
 * with, and writes an activity-log entry for every change it makes.
 */
package com.renralor.ams.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** One kind of record: its id key, the keys it stores and those that a search looks at. */
    private static class Table {
        final String label, idKey, nameKey;
        final String[] fields, searchKeys;
        final List<Map<String, String>> rows = new ArrayList<>();
        int nextId = 1;

        Table(String label, String idKey, String nameKey, String[] fields, String... searchKeys) {
            this.label = label;
            this.idKey = idKey;
            this.nameKey = nameKey;
            this.fields = fields;
            this.searchKeys = searchKeys;
        }
    }

    /** An account: "email:password:name". */
    private final List<String[]> accounts = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private Table guards, renters, apartments, rms, invoices, log;
    private int imageCount;
    private HttpServer server;
    private final Gson gson = new Gson();

    public StubServer(String... accounts) {
        for (String account : accounts) {
            this.accounts.add(account.split(":", 3));
        }
        reset();
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL of the scripts. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ams/api/", this::handle);
        server.createContext("/ams/images/", exchange ->
                send(exchange, image(exchange.getRequestURI().getPath().substring("/ams/images/".length()))));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ams/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every record, image, log entry and request. */
    public synchronized void reset() {
        guards = new Table("guard", "sg_id", "name", new String[] {"name", "phone", "nid", "address"},
                "name", "phone", "nid", "address");
        renters = new Table("renter", "renter_id", "renter_name", new String[] {"renter_name", "renter_email",
                "father_name", "mother_name", "renter_phone", "renter_nid", "renter_address", "image"},
                "renter_name", "renter_email", "renter_phone");
        apartments = new Table("apartment", "apartment_id", "apartment_no",
                new String[] {"apartment_no", "description", "rent"}, "apartment_no", "description");
        rms = new Table("rent agreement", "rm_id", "renter_name", new String[] {"renter_id", "apartment_id",
                "rent", "rent_duration", "rent_start_date", "advanced", "deduction"}, "renter_name", "apartment_no");
        invoices = new Table("invoice", "invoice_id", "invoice_number", new String[] {"invoice_number", "renter_id",
                "apartment_no", "rent", "advanced", "deduction", "rent_month"},
                "invoice_number", "renter_name", "rent_month");
        log = new Table("log", "a_id", "description", new String[] {"user_id", "user_name", "description", "time"},
                "user_name", "description");
        images.clear();
        requests.clear();
    }

    /** The scripts called so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The bytes of a stored renter image, or null. */
    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/ams/api/".length());
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Object reply;
        synchronized (this) {
            requests.add(script);
            reply = answer(script, params, files);
        }
        send(exchange, reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers 200 with content, or 404 where there is none. */
    private static void send(HttpExchange exchange, byte[] content) throws IOException {
        exchange.sendResponseHeaders(content == null ? 404 : 200, content == null ? -1 : content.length);
        if (content != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
        exchange.close();
    }

    private Object answer(String script, Map<String, String> params, Map<String, byte[]> files) {
        String search = params.get("search_text");
        switch (script) {
            case "login.php":
                String[] account = account(params.get("email"));
                return account != null && account[1].equals(params.get("password"))
                        ? status("success", null) : status("failure", "Wrong email or password");
            case "get_guard.php":
                return list(guards, search);
            case "get_renter.php":
                return list(renters, search);
            case "get_apartment.php":
                return list(apartments, search);
            case "get_rms.php":
                return list(rms, search);
            case "get_invoice.php":
                return list(invoices, search);
            case "get_log.php":
                List<Map<String, String>> entries = list(log, search);
                Collections.reverse(entries);
                return entries;
            case "get_renter_by_id.php": {
                Map<String, String> renter = find(renters, params.get("renter_id"));
                return renter == null ? Collections.emptyList() : Collections.singletonList(renter);
            }
            case "get_renter_invoice.php": {
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> invoice : invoices.rows) {
                    if (invoice.get("renter_id").equals(params.get("renter_id"))) {
                        found.add(0, view(invoices, invoice));
                    }
                }
                return found;
            }
            default:
                break;
        }
        if (!script.matches("(add|update|delete)_\\w+\\.php")) {
            return null;
        }
        String[] user = account(params.get("email"));
        if (user == null) {
            return status("failure", "Unknown account");
        }
        switch (script) {
            case "add_guard.php":
                return add(user, guards, params);
            case "update_guard.php":
                return update(user, guards, params);
            case "delete_guard.php":
                return delete(user, guards, params);
            case "add_apartment.php":
                return add(user, apartments, params);
            case "update_apartment.php":
                return update(user, apartments, params);
            case "delete_apartment.php":
                return delete(user, apartments, params);
            case "add_renter.php":
                params.put("image", storeImage(files.get("file"), params.get("file")));
                return add(user, renters, params);
            case "update_renter.php": {
                Map<String, String> renter = find(renters, params.get("renter_id"));
                if (renter != null && files.containsKey("file")) {
                    images.remove(renter.get("image"));
                    params.put("image", storeImage(files.get("file"), params.get("file")));
                }
                return update(user, renters, params);
            }
            case "update_renter_without_image.php":
                return update(user, renters, params);
            case "add_rms.php":
                if (find(renters, params.get("renter_id")) == null || find(apartments, params.get("apartment_id")) == null) {
                    return status("failure", "Unknown renter or apartment");
                }
                return add(user, rms, params);
            case "update_rms.php":
                return update(user, rms, params);
            case "delete_rms.php":
                return delete(user, rms, params);
            case "add_invoice.php":
                for (Map<String, String> invoice : invoices.rows) {
                    if (invoice.get("renter_id").equals(params.get("renter_id"))
                            && invoice.get("rent_month").equals(params.get("rent_month"))) {
                        return status("error", "This month already exists");
                    }
                }
                return add(user, invoices, params);
            case "update_invoice.php":
                return update(user, invoices, params);
            case "delete_invoice.php":
                return delete(user, invoices, params);
            default:
                return null;
        }
    }

    private String[] account(String email) {
        for (String[] account : accounts) {
            if (account[0].equals(email)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> status(String value, String message) {
        Map<String, String> status = new LinkedHashMap<>();
        status.put("value", value);
        if (message != null) {
            status.put("message", message);
        }
        return status;
    }

    /** A record as the scripts return it: agreements and invoices carry the names they point at. */
    private Map<String, String> view(Table table, Map<String, String> row) {
        Map<String, String> view = new LinkedHashMap<>(row);
        if (table == rms || table == invoices) {
            Map<String, String> renter = find(renters, row.get("renter_id"));
            view.put("renter_name", renter == null ? "" : renter.get("renter_name"));
        }
        if (table == rms) {
            Map<String, String> apartment = find(apartments, row.get("apartment_id"));
            view.put("apartment_no", apartment == null ? "" : apartment.get("apartment_no"));
        }
        return view;
    }

    private List<Map<String, String>> list(Table table, String search) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table.rows) {
            Map<String, String> view = view(table, row);
            boolean match = search == null || search.isEmpty();
            for (int i = 0; !match && i < table.searchKeys.length; i++) {
                match = view.get(table.searchKeys[i]).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
            }
            if (match) {
                found.add(view);
            }
        }
        return found;
    }

    private Map<String, String> find(Table table, String id) {
        for (Map<String, String> row : table.rows) {
            if (row.get(table.idKey).equals(id)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, String> add(String[] user, Table table, Map<String, String> params) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put(table.idKey, String.valueOf(table.nextId++));
        for (String field : table.fields) {
            row.put(field, params.getOrDefault(field, ""));
        }
        table.rows.add(row);
        return logged(user, "Added", table, row);
    }

    private Map<String, String> update(String[] user, Table table, Map<String, String> params) {
        Map<String, String> row = find(table, params.get(table.idKey));
        if (row == null) {
            return status("failure", "No such " + table.label);
        }
        for (String field : table.fields) {
            if (params.containsKey(field)) {
                row.put(field, params.get(field));
            }
        }
        return logged(user, "Updated", table, row);
    }

    private Map<String, String> delete(String[] user, Table table, Map<String, String> params) {
        Map<String, String> row = find(table, params.get(table.idKey));
        if (row == null) {
            return status("failure", "No such " + table.label);
        }
        Map<String, String> reply = logged(user, "Deleted", table, row);
        table.rows.remove(row);
        return reply;
    }

    /** Writes the log entry of a change made by user and answers "success". */
    private Map<String, String> logged(String[] user, String verb, Table table, Map<String, String> row) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("a_id", String.valueOf(log.nextId++));
        entry.put("user_id", String.valueOf(accounts.indexOf(user) + 1));
        entry.put("user_name", user[2]);
        entry.put("description", verb + " " + table.label + ": " + view(table, row).get(table.nameKey));
        entry.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        log.rows.add(entry);
        return status("success", null);
    }

    private String storeImage(byte[] content, String fileName) {
        if (content == null) {
            return "";
        }
        String name = (++imageCount) + "_" + fileName;
        images.put(name, content);
        return name;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params; a part with a filename goes to files under its name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        // ISO-8859-1 keeps every byte as one char, so file parts come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
