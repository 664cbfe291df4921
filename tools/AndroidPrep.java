import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin at generate-sources: what the Android Gradle plugin would do.
 * <ul>
 * <li>lays out the source tree that is in the build: src/main/java less the files of not-in-build.txt,
 *     as links under target/app-src;</li>
 * <li>unpacks the AARs Maven resolved, puts their classes on the class paths (target/classes, and
 *     target/test-classes for test-only AARs) and rewrites their res/ for aapt v1;</li>
 * <li>builds framework-ext.apk, the framework resources newer than Debian's framework-res.apk;</li>
 * <li>merges the manifests, runs aapt (R.java and resources.ap_), and writes an R for each library
 *     package that extends the app's R.</li>
 * </ul>
 * Arguments are key=value; see the exec-maven-plugin configuration in pom.xml.
 */
public class AndroidPrep {
    static final Map<String, String> arg = new HashMap<>();
    static final Map<String, String> placeholders = new HashMap<>();
    static Path target;

    record Aar(String group, String artifact, String version, boolean test, Path file, Path dir) {
        String key() { return group + ":" + artifact; }
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (a.startsWith("placeholder.")) placeholders.put(a.substring(12, i), a.substring(i + 1));
            else arg.put(a.substring(0, i), a.substring(i + 1));
        }
        target = Paths.get(arg.get("target"));
        linkSources();
        List<Aar> aars = readAars();
        unpack(aars);
        List<Aar> main = order(aars.stream().filter(a -> !a.test()).toList());
        rewriteResources(main);
        Path ext = frameworkExt();
        Path manifest = mergeManifests(main, aars);
        runAapt(main, manifest, ext);
        writeLibraryR(main);
    }

    // ---------- sources ----------
    static void linkSources() throws IOException {
        Path src = Paths.get(arg.get("sources")).toAbsolutePath(), out = Paths.get(arg.get("sourcesOut"));
        Set<String> excluded = new HashSet<>();
        Path list = Paths.get(arg.get("excluded"));
        if (Files.exists(list))
            for (String l : Files.readAllLines(list)) if (!l.isBlank() && !l.startsWith("#")) excluded.add(l.trim());
        deleteTree(out);
        String prefix = arg.get("sourcesPrefix"); // the path of src/main/java as written in the list
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(p).toString();
                if (excluded.contains(prefix + "/" + rel) || !(rel.endsWith(".kt") || rel.endsWith(".java"))) continue;
                Path link = out.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, p);
                n++;
            }
        }
        System.out.println("[AndroidPrep] " + n + " source files in the build, " + excluded.size() + " listed out");
    }

    // ---------- AARs ----------
    static List<Aar> readAars() throws IOException {
        Map<String, Aar> byKey = new LinkedHashMap<>();
        Set<String> mainKeys = new HashSet<>();
        Pattern line = Pattern.compile("^\\s*([^:\\s]+):([^:]+):aar:([^:]+):(\\w+):(.+?\\.aar)");
        for (String which : List.of("aarsMain", "aarsAll")) {
            for (String l : Files.readAllLines(Paths.get(arg.get(which)))) {
                Matcher m = line.matcher(l);
                if (!m.find()) continue;
                String key = m.group(1) + ":" + m.group(2);
                if (which.equals("aarsMain")) mainKeys.add(key);
                if (byKey.containsKey(key)) continue;
                Path dir = target.resolve("aars").resolve(m.group(1) + "." + m.group(2) + "-" + m.group(3));
                byKey.put(key, new Aar(m.group(1), m.group(2), m.group(3), !mainKeys.contains(key), Paths.get(m.group(5)), dir));
            }
        }
        return new ArrayList<>(byKey.values());
    }

    static void unpack(List<Aar> aars) throws IOException {
        String set = aars.stream().map(a -> a.key() + ":" + a.version() + (a.test() ? ":test" : "")).sorted()
                .collect(Collectors.joining("\n"));
        Path setFile = target.resolve("aars/.aar-set");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        boolean changed = !Files.exists(setFile) || !Files.readString(setFile).equals(set);
        if (changed) { deleteTree(classes); deleteTree(testClasses); }
        for (Aar a : aars) {
            Path stamp = a.dir().resolve(".unpacked");
            if (!Files.exists(stamp)) {
                deleteTree(a.dir());
                unzip(a.file(), a.dir(), n -> true);
                Files.writeString(stamp, "");
            }
            if (changed || !Files.exists(a.dir().resolve(".extracted"))) {
                Path out = a.test() ? testClasses : classes;
                List<Path> jars = new ArrayList<>();
                if (Files.exists(a.dir().resolve("classes.jar"))) jars.add(a.dir().resolve("classes.jar"));
                Path libs = a.dir().resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                for (Path j : jars)
                    unzip(j, out, n -> !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/")
                            && !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
                Files.writeString(a.dir().resolve(".extracted"), "");
            }
        }
        if (changed) {
            // the stamps of AARs that are no longer extracted into the fresh class folders
            for (Aar a : aars) Files.writeString(a.dir().resolve(".extracted"), "");
            Files.writeString(setFile, set);
            Files.write(target.resolve("aars/.lib-classes"), listFiles(classes));
            Files.write(target.resolve("aars/.lib-test-classes"), listFiles(testClasses));
        }
        // what an earlier build compiled goes, so that only the sources in the build count
        for (String[] d : new String[][]{{"classes", ".lib-classes"}, {"test-classes", ".lib-test-classes"}}) {
            Set<String> keep = new HashSet<>(Files.readAllLines(target.resolve("aars").resolve(d[1])));
            for (String f : listFiles(target.resolve(d[0]))) if (!keep.contains(f)) Files.delete(target.resolve(d[0]).resolve(f));
        }
    }

    static List<String> listFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).toList(); }
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                if (e.getName().endsWith(".class")) Files.write(p, jetify(in.readAllBytes()));
                else Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------- support library names in old AARs (SmartRefreshLayout 2.1.0) at their androidx names ----------
    static final Pattern SUPPORT = Pattern.compile("android([/.])support\\1(annotation|v4\\1view|v4\\1widget|v4\\1content|v4\\1app|v7\\1widget|design\\1widget)\\1(\\w+)");
    static final Map<String, String> ANDROIDX = Map.of("annotation", "androidx/annotation", "v4/view", "androidx/core/view",
            "v4/widget", "androidx/core/widget", "v4/content", "androidx/core/content", "v4/app", "androidx/fragment/app",
            "v7/widget", "androidx/recyclerview/widget", "design/widget", "com/google/android/material/appbar");
    static final Map<String, String> ANDROIDX_CLASS = Map.of("ViewPager", "androidx/viewpager/widget",
            "CoordinatorLayout", "androidx/coordinatorlayout/widget");

    /** Rewrites the constant pool's UTF-8 entries that name a support library class, as Jetifier would. */
    static byte[] jetify(byte[] b) throws IOException {
        if (!new String(b, StandardCharsets.ISO_8859_1).contains("support")) return b;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    String v = in.readUTF(), w = SUPPORT.matcher(v).replaceAll(r -> {
                        String sep = r.group(1), pkg = r.group(2).replace(sep, "/");
                        String to = ANDROIDX_CLASS.getOrDefault(r.group(3), ANDROIDX.get(pkg)) + "/" + r.group(3);
                        return Matcher.quoteReplacement(to.replace("/", sep));
                    });
                    changed |= !v.equals(w);
                    out.writeUTF(w);
                }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        if (!changed) return b;
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    /** Consumers before the AARs they depend on (the overlay order of the Android Gradle plugin). */
    static List<Aar> order(List<Aar> aars) throws IOException {
        Map<String, Aar> byKey = new LinkedHashMap<>();
        for (Aar a : aars) byKey.put(a.key(), a);
        Map<String, List<String>> deps = new HashMap<>();
        Pattern dep = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>");
        for (Aar a : aars) {
            Path pom = Paths.get(a.file().toString().replaceAll("\\.aar$", ".pom"));
            List<String> d = new ArrayList<>();
            if (Files.exists(pom)) {
                Matcher m = dep.matcher(Files.readString(pom));
                while (m.find()) {
                    String k = m.group(1).trim() + ":" + m.group(2).trim();
                    if (byKey.containsKey(k)) d.add(k);
                    else if (byKey.containsKey(k + "-android")) d.add(k + "-android");
                }
            }
            deps.put(a.key(), d);
        }
        List<String> post = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String k : byKey.keySet()) visit(k, deps, seen, post);
        Collections.reverse(post);
        return post.stream().map(byKey::get).toList();
    }

    static void visit(String k, Map<String, List<String>> deps, Set<String> seen, List<String> post) {
        if (!seen.add(k)) return;
        for (String d : deps.getOrDefault(k, List.of())) visit(d, deps, seen, post);
        post.add(k);
    }

    // ---------- res/ rewrites for aapt v1 ----------
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void rewriteResources(List<Aar> aars) throws IOException {
        Map<String, String> macros = new HashMap<>();
        for (Aar a : aars) {
            Path saved = a.dir().resolve(".macros");
            if (!Files.exists(saved)) {
                Properties p = new Properties();
                for (Path f : xmlFiles(a.dir().resolve("res"))) {
                    if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                    Matcher m = MACRO.matcher(Files.readString(f));
                    while (m.find()) p.setProperty(m.group(1), m.group(2).trim());
                }
                try (Writer w = Files.newBufferedWriter(saved)) { p.store(w, null); }
            }
            Properties p = new Properties();
            try (Reader r = Files.newBufferedReader(saved)) { p.load(r); }
            p.forEach((k, v) -> macros.put((String) k, (String) v));
        }
        for (Aar a : aars) {
            Path stamp = a.dir().resolve(".rewritten");
            if (Files.exists(stamp)) continue;
            for (Path f : xmlFiles(a.dir().resolve("res"))) {
                String t = Files.readString(f), o = t;
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(t);
                    t = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group(0))));
                }
                if (values) {
                    t = MACRO.matcher(t).replaceAll("");
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                    t = rewriteStyleables(t);
                } else {
                    t = t.replace("\"@id/", "\"@+id/");
                }
                if (!t.equals(o)) Files.writeString(f, t);
            }
            Files.writeString(stamp, "");
        }
    }

    static String rewriteStyleables(String t) {
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2).replaceAll("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "$1$2")
                    .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            Set<String> names = new HashSet<>();
            Matcher a = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(body);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, names.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(b);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + b + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).toList(); }
    }

    // ---------- framework resources newer than API 29 ----------
    static Path frameworkExt() throws Exception {
        Path dir = target.resolve("framework-ext"), apk = dir.resolve("framework-ext.apk");
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Matcher m = Pattern.compile("android:(\\w+)/([\\w.]+):").matcher(run(List.of("aapt", "dump", "resources", arg.get("frameworkRes")), true));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2));
        StringBuilder pub = new StringBuilder("<resources>\n"), values = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(arg.get("androidAll")).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "id", "style", "string", "dimen", "color", "array", "drawable", "integer", "bool")) {
                Class<?> c = Class.forName("android.R$" + type, true, cl);
                Map<Integer, Integer> typeIds = new HashMap<>();
                for (Field f : c.getFields()) if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Field f : c.getFields()) {
                    if (f.getType() != int.class) continue;
                    String name = f.getName(), styleName = type.equals("style") ? name.replace('_', '.') : name;
                    int id = f.getInt(null);
                    if (((id >> 16) & 0xff) != mainType || known.contains(type + "/" + styleName) || known.contains(type + "/" + name)) continue;
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, styleName, id));
                    values.append(switch (type) {
                        case "attr" -> "  <attr name=\"" + name + "\" format=\"" + (name.equals("lStar") ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction") + "\"/>\n";
                        case "id" -> "  <item type=\"id\" name=\"" + name + "\"/>\n";
                        case "style" -> "  <style name=\"" + styleName + "\" parent=\"\"/>\n";
                        case "string" -> "  <string name=\"" + name + "\">x</string>\n";
                        case "dimen" -> "  <dimen name=\"" + name + "\">0dp</dimen>\n";
                        case "color", "drawable" -> "  <" + type + " name=\"" + name + "\">#ff000000</" + type + ">\n";
                        case "array" -> "  <array name=\"" + name + "\"/>\n";
                        case "integer" -> "  <integer name=\"" + name + "\">0</integer>\n";
                        default -> "  <bool name=\"" + name + "\">false</bool>\n";
                    });
                }
            }
        }
        Path res = dir.resolve("res/values");
        Files.createDirectories(res);
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        String p = pub.toString(), v = values.toString();
        for (int attempt = 0; ; attempt++) {
            Files.writeString(res.resolve("public.xml"), p + "</resources>\n");
            Files.writeString(res.resolve("values.xml"), v + "</resources>\n");
            Process proc = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S",
                    dir.resolve("res").toString(), "-I", arg.get("frameworkRes"), "-F", apk.toString()).redirectErrorStream(true).start();
            String out = new String(proc.getInputStream().readAllBytes());
            if (proc.waitFor() == 0) return apk;
            // names that framework-res.apk holds privately: they can't be declared again
            Matcher dup = Pattern.compile("public resource (\\w+)/([\\w.]+) for included").matcher(out);
            boolean any = false;
            while (dup.find()) {
                String name = Pattern.quote(dup.group(2));
                p = p.replaceAll("  <public type=\"" + dup.group(1) + "\" name=\"" + name + "\"[^\n]*\n", "");
                v = v.replaceAll("  <" + dup.group(1) + " name=\"" + name + "\"[^\n]*\n", "");
                any = true;
            }
            if (!any || attempt > 3) throw new IllegalStateException("framework-ext: " + out);
        }
    }

    // ---------- manifest merge ----------
    static final String ANDROID = "http://schemas.android.com/apk/res/android", TOOLS = "http://schemas.android.com/tools";

    static Path mergeManifests(List<Aar> main, List<Aar> all) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder b = f.newDocumentBuilder();
        Document app = b.parse(new File(arg.get("manifest")));
        Element root = app.getDocumentElement();
        String pkg = root.getAttribute("package");
        Element application = first(root, "application");
        Set<String> removed = new HashSet<>();
        for (Element e : descendants(root))
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) removed.add(e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name"));
        Pattern tests = Pattern.compile(arg.getOrDefault("testManifests", "^$"));
        List<Aar> sources = new ArrayList<>(main);
        for (Aar a : all) if (a.test() && tests.matcher(a.artifact()).matches()) sources.add(a);
        for (Aar a : sources) {
            Path mf = a.dir().resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            Element lib = b.parse(mf.toFile()).getDocumentElement();
            String libPkg = lib.getAttribute("package");
            for (Element e : children(lib)) {
                if (e.getTagName().equals("uses-sdk")) continue;
                if (e.getTagName().equals("application")) {
                    for (int i = 0; i < e.getAttributes().getLength(); i++) {
                        Attr at = (Attr) e.getAttributes().item(i);
                        if (ANDROID.equals(at.getNamespaceURI()) && !application.hasAttributeNS(ANDROID, at.getLocalName()))
                            application.setAttributeNS(ANDROID, "android:" + at.getLocalName(), expand(at.getValue(), libPkg, at.getLocalName()));
                    }
                    for (Element c : children(e)) mergeInto(application, c, libPkg, removed);
                } else mergeInto(root, e, libPkg, removed);
            }
        }
        for (Element e : descendants(root)) {
            for (int i = e.getAttributes().getLength() - 1; i >= 0; i--) {
                Attr at = (Attr) e.getAttributes().item(i);
                if (TOOLS.equals(at.getNamespaceURI()) || (at.getName().equals("xmlns:tools"))) e.removeAttributeNode(at);
                else at.setValue(fill(at.getValue(), pkg));
            }
        }
        for (Element e : descendants(root))
            if (removed.contains(e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name"))) e.getParentNode().removeChild(e);
        Path out = target.resolve("AndroidManifest.xml");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
        return out;
    }

    static String fill(String v, String pkg) {
        v = v.replace("${applicationId}", pkg);
        Matcher m = Pattern.compile("\\$\\{(\\w+)}").matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String val = placeholders.get(m.group(1));
            if (val == null) throw new IllegalStateException("manifest placeholder ${" + m.group(1) + "} has no value");
            m.appendReplacement(sb, Matcher.quoteReplacement(val));
        }
        return m.appendTail(sb).toString();
    }

    static final Set<String> CLASS_TAGS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "application");

    static String expand(String value, String libPkg, String attr) {
        if (attr.equals("name") || attr.equals("appComponentFactory") || attr.equals("targetActivity")) {
            if (value.startsWith(".")) return libPkg + value;
        }
        return value;
    }

    static void mergeInto(Element parent, Element e, String libPkg, Set<String> removed) {
        Document d = parent.getOwnerDocument();
        String name = e.getAttributeNS(ANDROID, "name");
        if (CLASS_TAGS.contains(e.getTagName()) && !name.isEmpty() && !name.contains(".") && !name.contains("$")) name = libPkg + "." + name;
        else name = expand(name, libPkg, "name");
        String key = e.getTagName() + "|" + name;
        if (removed.contains(key)) return;
        Element existing = null;
        if (!name.isEmpty())
            for (Element c : children(parent))
                if (c.getTagName().equals(e.getTagName()) && fill(c.getAttributeNS(ANDROID, "name"), "\u0000").equals(name)) existing = c;
        if (existing == null) {
            Element copy = (Element) d.importNode(e, true);
            if (!name.isEmpty()) copy.setAttributeNS(ANDROID, "android:name", name);
            for (Element c : descendants(copy)) {
                String n = c.getAttributeNS(ANDROID, "name");
                if (CLASS_TAGS.contains(c.getTagName()) && n.startsWith(".")) c.setAttributeNS(ANDROID, "android:name", libPkg + n);
            }
            parent.appendChild(copy);
        } else {
            for (Element c : children(e)) mergeInto(existing, c, libPkg, removed);
        }
    }

    static Element first(Element p, String tag) {
        for (Element c : children(p)) if (c.getTagName().equals(tag)) return c;
        Element e = p.getOwnerDocument().createElement(tag);
        p.appendChild(e);
        return e;
    }

    static List<Element> children(Element p) {
        List<Element> l = new ArrayList<>();
        for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) l.add(e);
        return l;
    }

    static List<Element> descendants(Element p) {
        List<Element> l = new ArrayList<>();
        NodeList nl = p.getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
        return l;
    }

    // ---------- aapt and R ----------
    static void runAapt(List<Aar> main, Path manifest, Path ext) throws Exception {
        Path rDir = Paths.get(arg.get("rOut"));
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString()));
        if (Files.isDirectory(Paths.get(arg.get("res")))) cmd.addAll(List.of("-S", arg.get("res")));
        for (Aar a : main) if (Files.isDirectory(a.dir().resolve("res"))) cmd.addAll(List.of("-S", a.dir().resolve("res").toString()));
        if (Files.isDirectory(Paths.get(arg.get("assets")))) cmd.addAll(List.of("-A", arg.get("assets")));
        for (Aar a : main) if (Files.isDirectory(a.dir().resolve("assets"))) cmd.addAll(List.of("-A", a.dir().resolve("assets").toString()));
        cmd.addAll(List.of("-I", arg.get("frameworkRes"), "-I", ext.toString(), "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, false);
    }

    static void writeLibraryR(List<Aar> main) throws Exception {
        String pkg = arg.get("package");
        Path appR = Paths.get(arg.get("rOut")).resolve(pkg.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> nested = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) nested.add(m.group(1));
        Set<String> pkgs = new TreeSet<>();
        for (String p : arg.getOrDefault("extraRPackages", "").split(":")) if (!p.isBlank()) pkgs.add(p.trim());
        Pattern ref = Pattern.compile("([a-zA-Z_][\\w/]*)/R\\$[a-z]+");
        for (Aar a : main) {
            Path mf = a.dir().resolve("AndroidManifest.xml");
            if (Files.exists(mf)) {
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
                if (pm.find()) pkgs.add(pm.group(1));
            }
            Path jar = a.dir().resolve("classes.jar");
            if (!Files.exists(jar)) continue;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (!e.getName().endsWith(".class")) continue;
                    Matcher rm = ref.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                    while (rm.find()) pkgs.add(rm.group(1).replace('/', '.'));
                }
            }
        }
        pkgs.remove(pkg);
        pkgs.remove("android"); // the framework's own R, which libraries reference, is not a library R
        for (String p : pkgs) {
            StringBuilder sb = new StringBuilder("package " + p + ";\n\n/** R of " + p + ": the app's R, which holds every resource. */\npublic final class R {\n    private R() {}\n");
            for (String n : nested) sb.append("    public static final class ").append(n).append(" extends ").append(pkg).append(".R.").append(n).append(" {}\n");
            Path out = Paths.get(arg.get("rOut")).resolve(p.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n").toString());
        }
        System.out.println("[AndroidPrep] R for " + pkg + " and " + pkgs.size() + " library packages");
    }

    // ---------- helpers ----------
    static String run(List<String> cmd, boolean quiet) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out.lines().filter(l -> !l.contains("is beyond type entryCount")).collect(Collectors.joining("\n")));
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, Math.min(3, cmd.size()))));
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }
}
