/*
 * Answers the app's file and sticker calls and, through the Router fallback, path-style object
 * requests. Every object is kept in memory under "bucket/key" with the upper-case hex MD5 of its
 * bytes as its ETag. The constructor first stores the seeded sticker squares and text files. The
 * dedup check, keep and all uploads then read and write that one map.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in server, files: the STS credentials (pointing the OSS SDK at this server), an object
 * store for path-style OSS requests (put, multipart upload, get with a range, head, presigned
 * get; bytes kept and served back as they came), the dedup check, and the sticker categories and
 * lists. Sticker art is a solid square in the seed's colour, made at start.
 */
final class FileArea implements Router.Area {
    static final String IM_BUCKET = "im-bucket";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:.*filename=\"([^\"]*)\")?");
    private final Main main;
    private final Store store;
    private final Map<String, Blob> objects = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, Object> emoji;

    private record Blob(byte[] bytes, String type, String etag, ZonedDateTime modified) {
    }

    /** One part of a multipart form. */
    record Part(String name, String type, byte[] bytes) {
        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    FileArea(Main main) {
        this.main = main;
        this.store = main.store;
        Map<String, Object> e = Json.map(main.store.seed.get("emoji"));
        this.emoji = e != null ? e : Json.obj("version", 0, "categories", new ArrayList<>());
        String bucket = Json.str(emoji, "bucket");
        for (Map<String, Object> cat : Json.maps(emoji.get("categories"))) {
            put(bucket, Json.str(cat, "fileName"), square(Json.str(cat, "color")), "image/png");
            for (Map<String, Object> em : Json.maps(cat.get("emoticons"))) {
                put(bucket, Json.str(em, "fileName"), square(Json.str(em, "color")), "image/png");
                put(bucket, Json.str(em, "thumbnailFileName"), square(Json.str(em, "color")), "image/png");
            }
        }
        for (Map<String, Object> f : Json.maps(main.store.seed.get("files"))) {
            put(Json.str(f, "bucket"), Json.str(f, "key"), Json.str(f, "text").getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Keeps a file that came another way than OSS (a form, base64) under its md5 and answers its url. */
    String keep(String bucket, String name, byte[] bytes, String type) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String key = "upload/" + md5(bytes).toLowerCase() + ext;
        put(bucket, key, bytes, type);
        return main.url() + bucket + "/" + key;
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, Part> form(Router.Call c) throws IOException {
        Map<String, Part> out = new HashMap<>();
        MediaType type = MediaType.parse(String.valueOf(c.header("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) return out;
        try (MultipartReader reader = new MultipartReader(new Buffer().write(c.bytes()), boundary)) {
            for (MultipartReader.Part p; (p = reader.nextPart()) != null; ) {
                Matcher m = DISPOSITION.matcher(String.valueOf(p.headers().get("Content-Disposition")));
                if (m.find()) out.put(m.group(1), new Part(m.group(2), p.headers().get("Content-Type"), p.body().readByteArray()));
            }
        }
        return out;
    }

    @Override
    public void register(Router r) {
        r.get("/api/uc/file/sts", c -> {
            c.me();
            String expire = ZonedDateTime.now(ZoneOffset.UTC).plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
            return Json.obj("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                    "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", UUID.randomUUID().toString(), "endpoint", "http://127.0.0.1:" + main.port(),
                    "bucketConf", Json.obj("imBucket", Json.obj("bucket", IM_BUCKET)), "expireDate", expire);
        });
        r.post("/api/uc/file/check/exist", c -> {
            String prefix = c.need("bucketName") + "/", md5 = c.need("md5");
            for (Map.Entry<String, Blob> o : objects.entrySet()) {
                if (o.getKey().startsWith(prefix) && o.getValue().etag.equalsIgnoreCase(md5)) return o.getKey().substring(prefix.length());
            }
            return "";
        });
        r.post("/api/uc/emoticon/category/list", c -> {
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> cat : Json.maps(emoji.get("categories"))) cats.add(category(cat, false));
            return Json.obj("categoryList", cats, "version", emoji.get("version"));
        });
        r.post("/api/uc/emoticon/categories/needLoad/list", c -> {
            long since = Json.num(c.body(), "version", 0);
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> cat : Json.maps(emoji.get("categories"))) if (Json.num(cat, "version", 0) > since) ids.add(cat.get("categoryId"));
            return ids;
        });
        r.post("/api/uc/emoticon/list/byCategoryIds", c -> {
            List<String> ids = Json.strings(c.body(), "categoryList");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cat : Json.maps(emoji.get("categories"))) if (ids.contains(Json.str(cat, "categoryId"))) out.add(category(cat, true));
            return out;
        });
        r.fallback(this::object);
    }

    private Map<String, Object> category(Map<String, Object> cat, boolean withList) {
        String bucket = Json.str(emoji, "bucket"), id = Json.str(cat, "categoryId");
        List<Object> list = new ArrayList<>();
        if (withList) {
            for (Map<String, Object> em : Json.maps(cat.get("emoticons"))) {
                list.add(Json.obj("bucketName", bucket, "categoryIdList", List.of(id), "desc", em.get("desc"), "eid", em.get("eid"),
                        "fileName", em.get("fileName"), "label", em.get("label"), "name", em.get("name"), "picType", em.get("picType"),
                        "thumbnailFileName", em.get("thumbnailFileName"), "type", em.get("type")));
            }
        }
        return Json.obj("bucketName", bucket, "categoryId", id, "desc", cat.get("desc"), "emoticonList", withList ? list : null,
                "fileName", cat.get("fileName"), "isEmoji", Boolean.TRUE.equals(cat.get("isEmoji")), "name", cat.get("name"),
                "picType", cat.get("picType"), "sort", cat.get("sort"), "type", cat.get("type"), "catetoryThumb", cat.get("fileName"));
    }

    /** OSS as the SDK calls an IP endpoint (path style): /{bucket}/{key}. */
    private Object object(Router.Call c) {
        String[] parts = c.parts;
        if (parts.length < 2) return notFound("NoSuchKey");
        String bucket = parts[0];
        String key = String.join("/", List.of(parts).subList(1, parts.length));
        String id = bucket + "/" + key;
        switch (c.method) {
            case "PUT":
                if (c.query("partNumber") != null) {
                    TreeMap<Integer, byte[]> parts2 = uploads.get(c.query("uploadId"));
                    if (parts2 == null) return notFound("NoSuchUpload");
                    parts2.put(Integer.parseInt(c.query("partNumber")), c.bytes());
                    return new MockResponse().setHeader("ETag", "\"" + md5(c.bytes()) + "\"");
                }
                Blob b = put(bucket, key, c.bytes(), c.header("Content-Type"));
                return new MockResponse().setHeader("ETag", "\"" + b.etag + "\"").setHeader("x-oss-request-id", UUID.randomUUID().toString());
            case "POST":
                if (c.hasQuery("uploads")) {
                    String uploadId = UUID.randomUUID().toString().replace("-", "");
                    uploads.put(uploadId, new TreeMap<>());
                    return xml("<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>"
                            + uploadId + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (c.query("uploadId") != null) {
                    // Completing an upload here ignores the part list that OSS expects in the
                    // request body and joins every part stored under the upload id in part-number
                    // order. The ETag is then the MD5 of the joined bytes, whereas OSS gives
                    // multipart objects an ETag that is not the MD5 of their content.
                    TreeMap<Integer, byte[]> done = uploads.remove(c.query("uploadId"));
                    if (done == null) return notFound("NoSuchUpload");
                    Buffer all = new Buffer();
                    for (byte[] part : done.values()) all.write(part);
                    Blob whole = put(bucket, key, all.readByteArray(), null);
                    return xml("<CompleteMultipartUploadResult><Location>" + main.url() + id + "</Location><Bucket>" + bucket
                            + "</Bucket><Key>" + key + "</Key><ETag>\"" + whole.etag + "\"</ETag></CompleteMultipartUploadResult>");
                }
                return notFound("NoSuchKey");
            case "GET":
            case "HEAD":
                Blob o = objects.get(id);
                if (o == null) return notFound("NoSuchKey");
                return read(o, c.header("Range"), c.method.equals("HEAD"));
            case "DELETE":
                objects.remove(id);
                return new MockResponse().setResponseCode(204);
            default:
                return notFound("NoSuchKey");
        }
    }

    private MockResponse read(Blob o, String range, boolean head) {
        int from = 0, to = o.bytes.length - 1;
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        boolean partial = m != null && m.matches() && o.bytes.length > 0;
        if (partial) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, o.bytes.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + o.bytes.length);
        }
        MockResponse r = new MockResponse().setResponseCode(partial ? 206 : 200)
                .setHeader("ETag", "\"" + o.etag + "\"").setHeader("Accept-Ranges", "bytes")
                .setHeader("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(o.modified))
                .setHeader("Content-Type", o.type != null ? o.type : "application/octet-stream");
        if (partial) r.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + o.bytes.length);
        if (head) return r.setHeader("Content-Length", to - from + 1);
        return r.setBody(new Buffer().write(o.bytes, from, to - from + 1));
    }

    private Blob put(String bucket, String key, byte[] bytes, String type) {
        Blob b = new Blob(bytes, type, md5(bytes), ZonedDateTime.now(ZoneOffset.UTC));
        objects.put(bucket + "/" + key, b);
        return b;
    }

    private static MockResponse xml(String body) {
        return new MockResponse().setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
    }

    private static MockResponse notFound(String code) {
        return xml("<Error><Code>" + code + "</Code><Message>" + code + "</Message><RequestId>" + UUID.randomUUID()
                + "</RequestId></Error>").setResponseCode(404);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64 x 64 PNG of one colour ("#RRGGBB"), grey when none is given. */
    private static byte[] square(String color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (color == null ? Color.GRAY : Color.decode(color)).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return "".getBytes(StandardCharsets.UTF_8);
        }
        return out.toByteArray();
    }
}
