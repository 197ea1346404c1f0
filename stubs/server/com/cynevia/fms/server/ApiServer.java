package com.cynevia.fms.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app's server (api.php, which nobody has): a small working replacement on
 * NanoHTTPD. POST /api.php takes a form-encoded or multipart body whose "method" field names the
 * call; users, providers and reports are kept in memory, uploaded images in a folder served back
 * under /images/. Every answer is {status: 1 or 0, message, data: [..]}, computed from the input.
 * Start: mvn -q exec:java -Dexec.args="8080" (host 127.0.0.1).
 */
public class ApiServer extends NanoHTTPD {

    private static final String[][] CATEGORIES = {{"1", "Plumber"}, {"2", "Electrician"}, {"3", "Carpenter"}, {"4", "Mechanic"}};
    private static final String[] KMS = {"5", "10", "25", "50"};

    private final Gson gson = new Gson();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> providers = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final File imagesDir;

    public ApiServer(int port) throws IOException {
        super("127.0.0.1", port);
        imagesDir = Files.createTempDirectory("fms-images").toFile();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("FMS API stand-in at http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            if (session.getUri().startsWith("/images/")) {
                File file = new File(imagesDir, new File(session.getUri()).getName());
                if (!file.isFile()) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
                }
                return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new FileInputStream(file), file.length());
            }
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                p.put(e.getKey(), e.getValue().get(0));
            }
            // NanoHTTPD keeps a multipart part that has its own Content-Type as a file with no
            // file name: such a part is a text field.
            for (Map.Entry<String, String> e : new HashMap<>(files).entrySet()) {
                if (p.get(e.getKey()) == null) {
                    File part = new File(e.getValue());
                    p.put(e.getKey(), part.isFile() ? new String(Files.readAllBytes(part.toPath()), "UTF-8") : "");
                    files.remove(e.getKey());
                }
            }
            String base = "http://" + session.getHeaders().get("host") + "/images/";
            Object answer = answer(p.get("method") == null ? "" : p.get("method"), p, files, base);
            return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private Object answer(String method, Map<String, String> p, Map<String, String> files, String base) throws IOException {
        switch (method) {
            case "register":
                for (Map<String, String> u : users) {
                    if (u.get("email").equalsIgnoreCase(p.get("email")) || u.get("phone").equals(p.get("phone"))) {
                        return result(0, "Email or mobile number already registered");
                    }
                }
                Map<String, String> user = pick(p, "name", "email", "phone", "address", "password", "profile");
                user.put("userid", String.valueOf(users.size() + 1));
                users.add(user);
                return result(1, "Registered successfully", publicUser(user));
            case "login":
                for (Map<String, String> u : users) {
                    if ((u.get("email").equalsIgnoreCase(p.get("username")) || u.get("phone").equals(p.get("username")))
                            && u.get("password").equals(p.get("password"))) {
                        return result(1, "Login successfully", publicUser(u));
                    }
                }
                return result(0, "Invalid user name or password");
            case "checkemail":
                Map<String, String> byEmail = find(users, "email", p.get("email"));
                return byEmail == null ? result(0, "Email not registered") : result(1, "Email registered", publicUser(byEmail));
            case "updateprofile":
                Map<String, String> toUpdate = find(users, "userid", p.get("userid"));
                if (toUpdate == null) {
                    return result(0, "Unknown user");
                }
                toUpdate.putAll(pick(p, "name", "email", "phone", "address"));
                String profile = store(files, p, "profile");
                if (profile != null) {
                    toUpdate.put("profile", profile);
                }
                return result(1, "Profile updated", publicUser(toUpdate));
            case "services":
                List<Map<String, String>> categories = new ArrayList<>();
                for (String[] c : CATEGORIES) {
                    categories.add(row("id", c[0], "service", c[1]));
                }
                return result(1, "Services", categories.toArray());
            case "kms":
                List<Map<String, String>> kms = new ArrayList<>();
                for (String k : KMS) {
                    kms.add(row("distance", k));
                }
                return result(1, "Distances", kms.toArray());
            case "url":
                return result(1, "Image url", row("service", base));
            case "addprovider":
            case "editprovider":
                Map<String, String> provider;
                if (method.equals("addprovider")) {
                    provider = new HashMap<>();
                    provider.put("providerid", String.valueOf(providers.size() + 1));
                    provider.put("status", "0");
                    provider.put("rating", "0");
                    providers.add(provider);
                } else if ((provider = find(providers, "providerid", p.get("providerid"))) == null) {
                    return result(0, "Unknown service provider");
                }
                provider.putAll(pick(p, "name", "company_name", "description", "opening_hours", "address", "phone",
                        "email", "latitude", "longitude", "service_category", "service_limit"));
                String image = store(files, p, "serviceimage");
                if (image != null) {
                    provider.put("serviceimage", image);
                }
                return result(1, "Service provider saved", providerData(provider));
            case "checkprovider":
                Map<String, String> byPhone = find(providers, "phone", p.get("phone"));
                return byPhone == null ? result(0, "No service provider registered with this number")
                        : result(1, "Service provider found", providerData(byPhone));
            case "findservice":
                List<Map<String, String>> near = new ArrayList<>();
                double lat = Double.parseDouble(p.get("latitude")), lon = Double.parseDouble(p.get("longitude"));
                for (Map<String, String> s : providers) {
                    if (s.get("service_category").equals(p.get("category"))
                            && distanceKm(lat, lon, Double.parseDouble(s.get("latitude")), Double.parseDouble(s.get("longitude")))
                            <= Double.parseDouble(p.get("distance"))) {
                        near.add(row("id", s.get("providerid"), "name", s.get("company_name"), "address", s.get("address"),
                                "phone", s.get("phone"), "rating", s.get("rating"), "opening_hours", s.get("opening_hours"),
                                "image", s.get("serviceimage"), "status", s.get("status")));
                    }
                }
                return near.isEmpty() ? result(0, "No service providers found near you") : result(1, "Service providers", near.toArray());
            case "single_service":
                Map<String, String> s = find(providers, "providerid", p.get("service"));
                if (s == null) {
                    return result(0, "Service provider not found");
                }
                Map<String, String> details = pick(s, "company_name", "name", "rating", "phone", "email", "address",
                        "description", "opening_hours", "service_limit", "latitude", "longitude");
                details.put("service_category", categoryName(s.get("service_category")));
                details.put("image", s.get("serviceimage"));
                return result(1, "Service provider details", details);
            case "reportentry":
                if (find(providers, "providerid", p.get("serviceprovider")) == null) {
                    return result(0, "Service provider not found");
                }
                reports.add(pick(p, "userid", "serviceprovider", "phone", "address", "placeclosedown", "comments"));
                return result(1, "Thank you, your report has been sent");
            default:
                return result(0, "Unknown method " + method);
        }
    }

    /** The file part named part, stored under a new name in imagesDir; null when none came. */
    private String store(Map<String, String> files, Map<String, String> p, String part) throws IOException {
        if (files.get(part) == null) {
            return null;
        }
        String original = p.get(part) == null ? "" : p.get(part);
        String name = "img_" + System.nanoTime() + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg");
        Files.copy(new File(files.get(part)).toPath(), new File(imagesDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return name;
    }

    private Map<String, String> providerData(Map<String, String> s) {
        Map<String, String> data = pick(s, "providerid", "name", "company_name", "description", "opening_hours", "address",
                "phone", "email", "latitude", "longitude", "service_limit", "serviceimage");
        data.put("service_category", categoryName(s.get("service_category")));
        return data;
    }

    private static String categoryName(String id) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(id)) {
                return c[1];
            }
        }
        return id;
    }

    private static Map<String, String> publicUser(Map<String, String> u) {
        return pick(u, "userid", "name", "email", "phone", "address", "profile");
    }

    /** Great-circle distance in km (haversine). */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value != null && value.equalsIgnoreCase(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, from.get(k));
        }
        return m;
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> result(int status, String message, Object... data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", Arrays.asList(data));
        return m;
    }
}
