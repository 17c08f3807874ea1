// Stand-in for the anime site anime47.com (the pages AnimeParser reads), used by tests and the start command.
// Usage: java SiteServer.java <data file> <keystore.p12> <password> [port=443]
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Pages are built from a local tab-separated data file and served only on 127.0.0.1. Every
 * thumbnail is one generated single-colour image, and watch pages hold an empty video element.
 */
public class SiteServer {
  static final int PER_PAGE = 3;
  static Map<String, String> cats = new LinkedHashMap<>(), tabs = new LinkedHashMap<>();
  static List<String[]> all = new ArrayList<>(); // id slug title views ep tab cats status form season year finished summary
  static byte[] png;
  static Matcher m;

  public static void main(String[] a) throws Exception {
    for (String l : Files.readAllLines(Path.of(a[0]))) {
      String[] f = l.split("\t", -1);
      if (f[0].equals("cat")) cats.put(f[1], f[2]);
      if (f[0].equals("tab")) tabs.put(f[1], f[2]);
      if (f[0].equals("anime")) all.add(Arrays.copyOfRange(f, 1, 14));
    }
    var bo = new ByteArrayOutputStream(); // thumbnail: plain steel-blue 8x8 PNG
    var image = new java.awt.image.BufferedImage(8, 8, 1);
    for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, 0x4682B4);
    javax.imageio.ImageIO.write(image, "png", bo);
    png = bo.toByteArray();
    char[] pw = a[2].toCharArray();
    var ks = java.security.KeyStore.getInstance("PKCS12");
    ks.load(new FileInputStream(a[1]), pw);
    var kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, pw);
    var ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    var s = HttpsServer.create(new InetSocketAddress("127.0.0.1", a.length > 3 ? Integer.parseInt(a[3]) : 443), 0);
    s.setHttpsConfigurator(new HttpsConfigurator(ssl));
    s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
    s.createContext("/", ex -> {
      String p = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery(), h = null;
      try { h = page(p, q == null ? "" : q); } catch (Exception e) { e.printStackTrace(); }
      byte[] b = p.equals("/thumb.png") ? png : (h == null ? "<h1>404</h1>" : h).getBytes(UTF_8);
      ex.getResponseHeaders().set("Content-Type", b == png ? "image/png" : "text/html; charset=utf-8");
      ex.sendResponseHeaders(b == png || h != null ? 200 : 404, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    s.start();
  }

  static boolean is(String re, String p) { return (m = Pattern.compile(re).matcher(p)).matches(); }

  static synchronized String page(String p, String q) {
    if (p.equals("/")) return home();
    String url = p.replaceAll("\\d+\\.html$", "{p}.html");
    if (is("/(tab|the-loai)/([^/]+)/(\\d+)\\.html", p)) {
      var map = m.group(1).equals("tab") ? tabs : cats;
      String k = m.group(2);
      int col = map == tabs ? 5 : 6;
      return map.containsKey(k) ? list(map.get(k), r -> List.of(r[col].split(",")).contains(k), url, m.group(3)) : null;
    }
    if (is("/hoan-thanh/(\\d+)\\.html", p)) return list("Hoàn Thành", r -> r[11].equals("1"), url, m.group(1));
    if (is("/tim-nang-cao/?", p)) {
      String k = qp(q, "keyword").trim(), pg = qp(q, "page");
      return list("Tìm kiếm: " + k, r -> low(r[2]).contains(low(k)),
          "/tim-nang-cao/?keyword=" + URLEncoder.encode(k, UTF_8) + "&nam=&season=&status=&sapxep=1&page={p}", pg.isEmpty() ? "1" : pg);
    }
    if (!is("/(xem-)?phim/([^/]+)/m(\\d+)\\.html", p)) return null;
    String[] r = all.stream().filter(x -> x[0].equals(m.group(3)) && x[1].equals(m.group(2))).findFirst().orElse(null);
    if (r == null) return null;
    String t = "<h1>" + e(r[2]) + "</h1>";
    if (m.group(1) != null) return html(r[2], t + "<div id='sv4'><video controls></video></div>");
    String cn = Stream.of(r[6].split(",")).map(c -> cats.getOrDefault(c, c)).collect(Collectors.joining(", "));
    t += "<div class='movie-meta-info'><dl>"; // dd: status, categories, form, season, year
    for (String v : new String[]{r[7], cn, r[8], r[9], r[10]}) t += "<dd>" + e(v) + "</dd>";
    return html(r[2], t + "</dl></div><div class='news-article'>" + e(r[12])
        + "</div><a id='btn-film-watch' class='btn btn-red' href='./xem-phim/" + r[1] + "/m" + r[0] + ".html'>Xem phim</a>");
  }

  static String low(String s) { return s.toLowerCase(Locale.ROOT); }
  static String qp(String q, String k) { // decoded query parameter k, or ""
    var x = Pattern.compile("(^|&)" + k + "=([^&]*)").matcher(q);
    return x.find() ? URLDecoder.decode(x.group(2), UTF_8) : ""; // bad %-escapes throw: 404
  }
  static String e(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;"); }
  static String html(String t, String b) { return "<!DOCTYPE html><meta charset='utf-8'><title>" + e(t) + "</title>" + b + "\n"; }

  // Item links: "/phim/..." on the home page (pre "/"), "./phim/..." on list pages (pre "./").
  static String lis(Stream<String[]> s, String pre) {
    return s.map(r -> "<li><a href='" + pre + "phim/" + r[1] + "/m" + r[0] + ".html' title='" + e(r[2])
        + "'><div class='public-film-item-thumb ratio-content' style=\"background-image: url('https://anime47.com/thumb.png')\"></div><span class='viewed-right'>"
        + r[3] + "</span><span class='ribbon'>" + e(r[4]) + "</span>" + e(r[2]) + "</a></li>").collect(Collectors.joining());
  }

  static String ul(java.util.function.Predicate<String[]> f) { return "<ul>" + lis(all.stream().filter(f), "/") + "</ul>"; }
  static String more(String path) { return "<a class='xem-them' href='./" + path + "/1.html'>Xem thêm</a>"; }
  static String block(String title, String body) { return "<div class='block update'><h3>" + title + "</h3>" + body + "</div>"; }

  static String home() {
    String b = "<ul id='mega-menu-1'><li><a href='/'>Trang Chủ</a></li><li><a href='#'>Thể Loại</a><ul>", heads = "", bodies = "";
    for (var c : cats.entrySet()) b += "<li><a href='./the-loai/" + c.getKey() + "/1.html'>" + e(c.getValue()) + "</a></li>";
    for (var t : tabs.entrySet()) { // header div: title only; content div: items + one "see more"
      heads += "<div data-name='" + t.getKey() + "'>" + e(t.getValue()) + "</div>";
      bodies += "<div data-name='" + t.getKey() + "'>" + ul(r -> r[5].equals(t.getKey())) + more("tab/" + t.getKey()) + "</div>";
    }
    return html("Anime47", b + "</ul></li><li><a href='/hoi-dap'>Hỏi-Đáp</a></li></ul><ul id='movie-carousel-top'>"
        + lis(all.stream().sorted(Comparator.comparingLong(r -> -Long.parseLong(r[3]))).limit(5), "/") + "</ul>"
        + block("Mới Cập Nhật", "<span class='tabs'>" + heads + "</span>" + bodies) + block("Hoàn Thành", ul(r -> r[11].equals("1")) + more("hoan-thanh")));
  }

  // PER_PAGE items, one pagination li per page (current: class='active'); {p} in url = page
  static String list(String title, java.util.function.Predicate<String[]> f, String url, String pg) {
    List<String[]> hit = all.stream().filter(f).collect(Collectors.toList());
    int n = Math.max(1, (hit.size() + PER_PAGE - 1) / PER_PAGE), cur = pg.matches("\\d{1,6}") ? Integer.parseInt(pg) : 0;
    if (cur < 1 || cur > n) return null;
    String b = "<h1>" + e(title) + "</h1><ul id='movie-last-movie'>" + lis(hit.stream().skip((cur - 1) * PER_PAGE).limit(PER_PAGE), "./")
        + "</ul><ul class='pagination pagination-lg'>";
    for (int i = 1; i <= n; i++) b += (i == cur ? "<li class='active'>" : "<li>") + "<a href='" + e(url.replace("{p}", "" + i)) + "'>" + i + "</a></li>";
    return html(title, b + "</ul>");
  }
}
