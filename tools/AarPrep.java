// Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
// single-file source launcher:  java tools/AarPrep.java key=value ...
//
// What it does, in place of the Android Gradle plugin:
//  1. unpacks every AAR that maven-dependency-plugin:copy put into aarDir:
//     classes.jar (+ libs/*.jar) -> classesDir (main AARs) or testClassesDir (test AARs),
//     res/, assets/, R.txt, package name -> workDir/<aar>/
//  2. rewrites resources (a copy of the app's, and the AARs') that Debian's aapt 10 (aapt1)
//     cannot read but aapt2 can: <id name=".."/> tags, android:* attrs re-declared with a
//     format inside declare-styleable, duplicate attrs in a styleable, forward @id/ references,
//     inline <aapt:attr> resources (moved to files of their own), aapt2-only value tags
//  3. runs aapt once over app res + all library res -> R.java of the app package,
//     R.txt with the final ids, and the compiled resources apk (resources.ap_)
//  4. writes an R.java for every library package from the library's own R.txt,
//     with the final ids taken from the app's R.txt (what AGP does for libraries)
//  5. writes com/android/tools/test_config.properties into testClassesDir for
//     Robolectric's binary resource mode.
// Re-runs only when an input changed (fingerprint in workDir/.stamp).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AarPrep {
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  static Map<String, String> opt = new HashMap<>();

  static Path p(String key) {
    String v = opt.get(key);
    if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
    return Paths.get(v).toAbsolutePath().normalize();
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    Path aarDir = p("aarDir"), testAarDir = p("testAarDir"), work = p("workDir");
    Path classes = p("classesDir"), testClasses = p("testClassesDir");
    Path manifest = p("manifest"), appRes = p("res"), appAssets = p("assets");
    Path gen = p("genDir"), apk = p("apk"), framework = p("frameworkApk");
    String aapt = opt.getOrDefault("aapt", "aapt");
    String minSdk = opt.getOrDefault("minSdk", "21");

    if (!Files.isRegularFile(framework))
      fail(framework + " not found: apt-get install aapt android-framework-res");

    List<Path> aars = list(aarDir, ".aar"), testAars = list(testAarDir, ".aar");
    String stamp = fingerprint(Stream.of(aars, testAars, tree(appRes), tree(appAssets),
            List.of(manifest, Paths.get(opt.getOrDefault("self", "tools/AarPrep.java"))))
        .flatMap(List::stream).collect(Collectors.toList()), String.join(" ", args));
    Path stampFile = work.resolve(".stamp");
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
        && Files.exists(apk) && Files.exists(cfg) && Files.isDirectory(gen)
        && Files.exists(classes.resolve(".aar-classes"))) {
      System.out.println("[aar-prep] up to date");
      return;
    }
    long t0 = System.currentTimeMillis();
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);

    // 1. unpack (first removing the classes a previous run unpacked, in case an AAR was dropped)
    Path mainList = classes.resolve(".aar-classes"), testList = testClasses.resolve(".aar-classes");
    removeListed(classes, mainList);
    removeListed(testClasses, testList);
    List<Lib> libs = new ArrayList<>();
    List<String> mainFiles = new ArrayList<>(), testFiles = new ArrayList<>();
    for (Path aar : aars) libs.add(unpack(aar, work.resolve("main"), classes, mainFiles));
    for (Path aar : testAars) unpack(aar, work.resolve("test"), testClasses, testFiles);
    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    Files.write(mainList, mainFiles);
    Files.write(testList, testFiles);

    // 2. fix resources (the app's res is fixed up in a copy, too)
    int[] fixes = new int[1];
    for (Lib l : libs) if (l.hasRes()) fixes[0] += fixRes(l.dir.resolve("res"));
    Path appResCopy = work.resolve("app-res");
    if (Files.isDirectory(appRes)) {
      copyTree(appRes, appResCopy, true);
      fixes[0] += fixRes(appResCopy);
    }

    // 3. aapt
    Path symbols = work.resolve("symbols");
    Files.createDirectories(symbols);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    Path assets = work.resolve("assets");
    Files.createDirectories(assets);
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets, false);
    for (Lib l : libs) if (Files.isDirectory(l.dir.resolve("assets"))) copyTree(l.dir.resolve("assets"), assets, false);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "--min-sdk-version", minSdk, "-M", manifest.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString(),
        "-A", assets.toString()));
    if (opt.containsKey("targetSdk")) cmd.addAll(List.of("--target-sdk-version", opt.get("targetSdk")));
    if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appResCopy.toString()));
    for (Lib l : order(libs)) if (l.hasRes()) cmd.addAll(List.of("-S", l.dir.resolve("res").toString()));
    run(cmd, appResCopy.toString(), appRes.toString());

    // 4. library R classes
    String appPkg = readPackage(Files.readString(manifest));
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    if (Files.exists(gen.resolve("R.java"))) { // Debian's aapt writes -J dir/R.java, not dir/<package>/R.java
      Files.createDirectories(appR.getParent());
      Files.move(gen.resolve("R.java"), appR, StandardCopyOption.REPLACE_EXISTING);
    }
    Map<String, String> finalIds = readSymbols(symbols.resolve("R.txt"));
    int rCount = 0, dropped = 0;
    Set<String> done = new HashSet<>(Set.of(appPkg));
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      if (l.pkg == null || !Files.exists(rtxt) || Files.size(rtxt) == 0 || !done.add(l.pkg)) continue;
      dropped += writeLibR(l.pkg, rtxt, finalIds, gen);
      rCount++;
    }
    // A library's R.txt also lists resources of the dependency versions it was built against;
    // those that no longer exist in the versions used here are left out (as AGP does).
    if (dropped > 0) System.out.println("[aar-prep] " + dropped + " library R.txt symbols not in the merged resources were left out");

    // 5. Robolectric test config
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toString());
    props.setProperty("android_merged_assets", assets.toString());
    props.setProperty("android_resource_apk", apk.toString());
    props.setProperty("android_custom_package", appPkg);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by tools/AarPrep.java"); }

    Files.writeString(stampFile, stamp);
    System.out.printf("[aar-prep] %d AARs (+%d test), %d resource fix-ups, R for %s + %d libraries, %d ms%n",
        aars.size(), testAars.size(), fixes[0], appPkg, rCount, System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- AARs
  static class Lib {
    String name, pkg;
    Path dir;
    boolean hasRes() throws IOException {
      Path r = dir.resolve("res");
      if (!Files.isDirectory(r)) return false;
      try (Stream<Path> s = Files.walk(r)) { return s.anyMatch(Files::isRegularFile); }
    }
  }

  static void removeListed(Path root, Path list) throws IOException {
    if (!Files.exists(list)) return;
    for (String n : Files.readAllLines(list)) if (!n.isBlank()) Files.deleteIfExists(safe(root, n));
    Files.delete(list);
  }

  static Lib unpack(Path aar, Path workRoot, Path classesOut, List<String> written) throws IOException {
    Lib l = new Lib();
    l.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    l.dir = workRoot.resolve(l.name);
    Files.createDirectories(l.dir);
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          extractJar(new ZipInputStream(new ByteArrayInputStream(zin.readAllBytes())), classesOut, written);
        } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt")
            || n.equals("AndroidManifest.xml")) {
          Path out = safe(l.dir, n);
          Files.createDirectories(out.getParent());
          Files.write(out, zin.readAllBytes());
        }
      }
    }
    Path m = l.dir.resolve("AndroidManifest.xml");
    if (Files.exists(m)) l.pkg = readPackage(Files.readString(m));
    return l;
  }

  static void extractJar(ZipInputStream jin, Path out, List<String> written) throws IOException {
    for (ZipEntry e; (e = jin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
      Path f = safe(out, n);
      Files.createDirectories(f.getParent());
      Files.write(f, jin.readAllBytes());
      written.add(n);
    }
  }

  static Path safe(Path root, String name) {
    Path f = root.resolve(name).normalize();
    if (!f.startsWith(root)) throw new IllegalArgumentException("bad zip entry " + name);
    return f;
  }

  static String readPackage(String manifestXml) {
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifestXml);
    return m.find() ? m.group(1) : null;
  }

  /** Overlay order for aapt -S (first match wins). The AndroidX/Material set used here has no
   *  resource defined by two libraries, so plain name order is enough; if two libraries ever
   *  define the same resource, put the dependent library first (as AGP does). */
  static List<Lib> order(List<Lib> libs) {
    List<Lib> out = new ArrayList<>(libs);
    out.sort(Comparator.comparing(l -> l.name));
    return out;
  }

  // ---------------------------------------------------------------- resource fix-ups
  static int fixRes(Path res) throws Exception {
    int n = 0;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
    for (Path f : files) {
      String dir = f.getParent().getFileName().toString();
      if (dir.equals("values") || dir.startsWith("values-")) n += fixValues(f);
      else n += extractInline(f);
    }
    return n;
  }

  static final Set<String> DROP_TAGS = Set.of("macro", "overlayable", "staging-public-group",
      "staging-public-group-final", "public", "public-group", "java-symbol");

  /** aapt1: no <id name=..>, no format on android: attrs in declare-styleable, no duplicates. */
  static int fixValues(Path f) throws Exception {
    Document d = parse(f);
    Element root = d.getDocumentElement();
    int n = 0;
    for (Element e : children(root)) {
      String tag = e.getTagName();
      if (tag.equals("id")) {
        Element item = d.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        item.setTextContent(e.getTextContent());
        root.replaceChild(item, e);
        n++;
      } else if (DROP_TAGS.contains(tag)) {
        root.removeChild(e);
        n++;
      } else if (tag.equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        for (Element a : children(e)) {
          if (!a.getTagName().equals("attr")) continue;
          String name = a.getAttribute("name");
          if (!seen.add(name)) { e.removeChild(a); n++; continue; }
          if (name.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
            a.removeAttribute("format");
            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
            n++;
          }
        }
      }
    }
    if (n > 0) write(d, f);
    return n;
  }

  /** aapt1 has no inline <aapt:attr> resources: move each into its own file next to the parent. */
  static final Pattern ID_REF = Pattern.compile("=(\\s*)\"@id/");

  static int extractInline(Path f) throws Exception {
    // aapt1 rejects a reference @id/x that comes before the @+id/x declaring it (aapt2 allows it)
    String text = Files.readString(f);
    Matcher m = ID_REF.matcher(text);
    int refs = 0;
    if (m.find()) {
      text = m.replaceAll("=$1\"@+id/");
      Files.writeString(f, text);
      refs = 1;
    }
    return refs + extractInlineAttrs(f);
  }

  static int extractInlineAttrs(Path f) throws Exception {
    if (!Files.readString(f).contains(AAPT_NS)) return 0;
    Document d = parse(f);
    NodeList nl = d.getElementsByTagNameNS(AAPT_NS, "attr");
    if (nl.getLength() == 0) return 0;
    List<Element> attrs = new ArrayList<>();
    for (int i = 0; i < nl.getLength(); i++) attrs.add((Element) nl.item(i));
    String base = f.getFileName().toString().replaceAll("\\.xml$", "");
    String type = f.getParent().getFileName().toString().replaceAll("-.*", "");
    int n = 0;
    // innermost first, so nested inline resources end up in the extracted files' own pass
    Collections.reverse(attrs);
    for (Element a : attrs) {
      Element parent = (Element) a.getParentNode();
      Element content = children(a).get(0);
      String newName = base + "_inline" + (n++);
      Document nd = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
      nd.setXmlStandalone(true);
      Element copy = (Element) nd.importNode(content, true);
      nd.appendChild(copy);
      // carry over namespace declarations from the original root
      NamedNodeMap ra = d.getDocumentElement().getAttributes();
      for (int i = 0; i < ra.getLength(); i++) {
        Attr at = (Attr) ra.item(i);
        if (at.getName().startsWith("xmlns") && !copy.hasAttribute(at.getName()))
          copy.setAttributeNS("http://www.w3.org/2000/xmlns/", at.getName(), at.getValue());
      }
      write(nd, f.resolveSibling(newName + ".xml"));
      String attrName = a.getAttribute("name");
      String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
      String ns = prefix == null ? null : parent.lookupNamespaceURI(prefix);
      parent.setAttributeNS(ns, attrName, "@" + type + "/" + newName);
      parent.removeChild(a);
    }
    write(d, f);
    return n;
  }

  static List<Element> children(Element e) {
    List<Element> out = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element) out.add((Element) c);
    return out;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path f) throws Exception {
    Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(o)); }
  }

  // ---------------------------------------------------------------- R classes
  /** key "type name" (type = attr, styleable, ...; styleable arrays use "styleable[] Name") -> line */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] t = line.split(" ", 4);
      if (t.length < 4) continue;
      m.put(key(t), t[3]);
    }
    return m;
  }

  static String key(String[] t) { return (t[0].equals("int[]") ? t[1] + "[]" : t[1]) + " " + t[2]; }

  static int writeLibR(String pkg, Path rtxt, Map<String, String> finalIds, Path gen) throws IOException {
    TreeMap<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String line : Files.readAllLines(rtxt)) {
      String[] t = line.split(" ", 4);
      if (t.length < 4) continue;
      String v = finalIds.get(key(t));
      if (v == null) { missing++; continue; }
      String decl = t[0].equals("int[]")
          ? "    public static final int[] " + t[2] + " = " + v.replace("{ ", "{").replace(" }", "}") + ";"
          : "    public static final int " + t[2] + " = " + v + ";";
      byType.computeIfAbsent(t[1], k -> new ArrayList<>()).add(decl);
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java from the library's R.txt */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, List<String>> e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n");
      for (String d : e.getValue()) sb.append(d).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    return missing;
  }

  // ---------------------------------------------------------------- helpers
  static void run(List<String> cmd, String from, String to) throws Exception {
    Process pr;
    try {
      pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail("cannot run " + cmd.get(0) + " (" + e.getMessage() + "): apt-get install aapt android-framework-res");
      return;
    }
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace(from, to);
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println(out);
      fail("aapt failed (exit " + rc + ")");
    }
    for (String line : out.split("\n"))
      if (!line.isBlank()) System.out.println("[aapt] " + line);
  }

  static void fail(String msg) {
    System.err.println("[aar-prep] ERROR: " + msg);
    System.exit(1);
  }

  static List<Path> list(Path dir, String ext) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(f -> f.toString().endsWith(ext)).sorted().collect(Collectors.toList());
    }
  }

  static List<Path> tree(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
    }
  }

  static String fingerprint(List<Path> files, String extra) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(extra.getBytes(StandardCharsets.UTF_8));
    for (Path f : files) {
      if (!Files.isRegularFile(f)) continue;
      // AARs are re-copied on every build: their versioned name and size identify them
      long mtime = f.toString().endsWith(".aar") ? 0 : Files.getLastModifiedTime(f).toMillis();
      md.update((f + "|" + Files.size(f) + "|" + mtime + "\n").getBytes(StandardCharsets.UTF_8));
    }
    return HexFormat.of().formatHex(md.digest());
  }

  static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
    for (Path f : tree(from)) {
      Path t = to.resolve(from.relativize(f).toString());
      Files.createDirectories(t.getParent());
      if (overwrite || !Files.exists(t)) Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
