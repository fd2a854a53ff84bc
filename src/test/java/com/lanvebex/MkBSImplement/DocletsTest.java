/*
 * Runs the two doclets through the JDK's javadoc tool on the sample sources and checks the pages
 * and side files they write: the control list, info, the deprecated lists and the framework index
 * files. javadoc builds the argument list and asserts the exit status. run also sets doc, which
 * lines, assertLinksLand and the page reads resolve against, so it (or an explicit assignment of
 * doc) must come before them. Two of the tests run twice on the same output to check what is
 * appended and what is kept once.
 */
package com.lanvebex.MkBSImplement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.spi.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs each doclet through javadoc on the sample sources, as its users do, and reads what it wrote. */
class DocletsTest
{
  /**
   * Both doclets are loaded from target/classes, so the main classes must be compiled before these
   * tests run.
   */
  static final String DOCLET = "com.lanvebex.MkBSImplement.MkDoclet.Doclet";
  static final String JDOCLET = "com.lanvebex.MkBSImplement.MkJDoclet.JDoclet";
  static final String SAMPLES = "src/test/resources/samples/";
  /**
   * Paths relative to SAMPLES; Loose.java has no package, so its page lands at the output root.
   */
  static final String[] SOURCES = { "Loose.java", "com/acme/Circle.java", "com/acme/Drawable.java",
      "com/acme/Hidden.java", "com/acme/Named.java", "com/acme/Shape.java" };
  /**
   * Expected content of a deprecated file after one run, as kind:package:class:member:text: in the
   * members' source order.
   */
  static final String[] DEPRECATED = { "field:com.acme:Circle:radius:use the diameter:",
      "constructor:com.acme:Circle:Circle(double):too small:",
      "methode:com.acme:Circle:scale(double, Shape):use grow:" };

  @TempDir
  Path tmp;

  /**
   * Set by run or by the third test; every helper that reads output resolves against it.
   */
  Path doc;

  /** Runs javadoc with the doclet and options on the samples; returns what it printed. */
  String javadoc(int expectedStatus, String doclet, String... options)
  {
    // The docletpath is relative to the working directory, so the tests must run from the project
    // root.
    List<String> args = new ArrayList<>(List.of("-doclet", doclet, "-docletpath", "target/classes"));
    Collections.addAll(args, options);
    for (String source : SOURCES)
      args.add(SAMPLES + source);
    StringWriter out = new StringWriter();
    PrintWriter writer = new PrintWriter(out, true);
    // Output and errors share one autoflushing writer, so diagnostics end up in the returned text;
    // get throws if the JDK offers no javadoc tool.
    int status = ToolProvider.findFirst("javadoc").get().run(writer, writer, args.toArray(new String[0]));
    // The captured output is the failure message, so a refused run shows javadoc's own complaint.
    assertEquals(expectedStatus, status, out.toString());
    return out.toString();
  }

  void run(String doclet, String fw) throws IOException
  {
    doc = Files.createDirectories(tmp.resolve("Doc"));
    // The test never creates the control folder; the run has to produce list.txt, which sits
    // beside Doc inside tmp.
    javadoc(0, doclet, "-d", doc.toString(), "-control", tmp.resolve("control/list.txt").toString(), "-fw", fw, "-mod", "Geometry");
  }

  List<String> lines(String file) throws IOException
  {
    return Files.readAllLines(doc.resolve(file));
  }

  List<String> control() throws IOException
  {
    return Files.readAllLines(tmp.resolve("control/list.txt"));
  }

  /** Every link on the page reaches an existing page and, with a #name, an anchor of that name there. */
  void assertLinksLand(String page) throws IOException
  {
    // Group 1 is the path before any '#', group 3 the anchor. For
    // HREF="../../com/acme/Circle.html#radius" they are "../../com/acme/Circle.html" and "radius".
    Matcher link = Pattern.compile("HREF=\"([^\"#]*)(#([^\"]*))?\"").matcher(Files.readString(doc.resolve(page)));
    int links = 0;
    while (link.find())
    {
      links++;
      // Resolving from the page's folder and normalizing turns "../../com/acme/Shape.html" on
      // com/acme/Circle.html back into Doc/com/acme/Shape.html.
      Path target = doc.resolve(page).getParent().resolve(link.group(1)).normalize();
      assertTrue(Files.exists(target), link.group());
      if (link.group(3) != null)
        assertTrue(Files.readString(target).contains("<A NAME=\"" + link.group(3) + "\">"), link.group());
    }
    // Stops a page without links from passing vacuously.
    assertTrue(links > 0);
  }

  @Test
  void docletWritesPagesAndSideFiles() throws IOException
  {
    run(DOCLET, "Shapes");
    for (String page : List.of("Loose.html", "com/acme/Circle.html", "com/acme/Shape.html", "com/acme/Drawable.html",
        "com/acme/Named.html", "com/acme/Hidden.html"))
      assertTrue(Files.exists(doc.resolve(page)), page);

    String circle = Files.readString(doc.resolve("com/acme/Circle.html"));
    assertTrue(circle.contains("<TITLE>com.acme.Circle</TITLE>"));
    // The java.* root is plain, the project superclass is linked, the excluded interface is plain.
    assertTrue(circle.contains("<PRE>java.lang.Object\n"));
    assertTrue(circle.contains("<A HREF=\"../../com/acme/Shape.html\">com.acme.Shape</A>"));
    assertTrue(circle.contains("<A HREF=\"../../com/acme/Drawable.html\">Drawable</A>"));
    // Named is excluded by @excludeinterface in Circle.java, so it appears as plain text on a line
    // of its own, without a link.
    assertTrue(circle.contains("\nNamed\n"));
    assertFalse(circle.contains("Named.html"));
    assertTrue(circle.contains("<B>Framework : </B>Shapes") && circle.contains("<B>Module : </B>Geometry"));
    assertTrue(circle.contains("<DT><CODE>model</CODE></DT>\n<DD>the shape to copy</DD>"));
    assertTrue(circle.contains("the new circle"));

    // Each summary link lands on its detail anchor; members tagged @exclude appear nowhere.
    TreeSet<String> summary = new TreeSet<>();
    // Collects the anchors that Circle's page links to on itself; signature anchors keep their ",
    // " as in "scale(double, Shape)".
    Matcher link = Pattern.compile("HREF=\"\\.\\./\\.\\./com/acme/Circle\\.html#([^\"]*)\"").matcher(circle);
    while (link.find())
      summary.add(link.group(1));
    assertEquals(new TreeSet<>(List.of("radius", "Circle(double)", "scale(double, Shape)", "draw()", "label()")), summary);
    assertFalse(circle.contains("secret") || circle.contains("hidden"));
    assertLinksLand("com/acme/Circle.html");

    List<String> control = control();
    // The control file's first line is its own path, relative to tmp.
    assertEquals("./control/list.txt", control.get(0));
    assertTrue(control.containsAll(List.of("./Doc/Loose.html", "./Doc/com/acme/Circle.html", "./Doc/com/acme/Hidden.html")));
    // Info lines read kind:package:class:, where Doclet writes the unnamed package as empty.
    assertTrue(lines("info").containsAll(List.of("class::Loose:", "class:com.acme:Circle:", "interface:com.acme:Drawable:")));
    assertEquals(List.of(DEPRECATED), lines("deprecated"));

    // A second run appends to the side files but leaves the control file's header alone.
    run(DOCLET, "Shapes");
    // On the second run the header stays single, while page entries and deprecated lines double.
    assertEquals(1, Collections.frequency(control(), "./control/list.txt"));
    assertEquals(2, Collections.frequency(control(), "./Doc/com/acme/Circle.html"));
    assertEquals(2 * DEPRECATED.length, lines("deprecated").size());
  }

  @Test
  void jdocletWritesPagesIndexesAndFrameworkFiles() throws IOException
  {
    run(JDOCLET, "Core");
    // Unlike Doclet, which still writes Hidden.html, JDoclet leaves the @exclude class out of both
    // the pages and info.
    assertFalse(Files.exists(doc.resolve("com/acme/Hidden.html")));
    assertFalse(lines("info").contains("class:com.acme:Hidden:"));
    assertTrue(lines("info").contains("class:NoPackage:Loose:"));
    assertTrue(Files.readString(doc.resolve("com/acme/Circle.html")).contains("<A HREF=\"../../com/acme/Shape.html\">com.acme.Shape</A>"));
    assertLinksLand("com/acme/Circle.html");

    // Interfaces are listed with type "class" too, in name order, and Hidden is left out.
    assertEquals(List.of("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<Root>",
        "<ITEM fw=\"Core\" type=\"class\" href=\"com/acme/Circle.html\" />",
        "<ITEM fw=\"Core\" type=\"class\" href=\"com/acme/Drawable.html\" />",
        "<ITEM fw=\"Core\" type=\"class\" href=\"com/acme/Named.html\" />",
        "<ITEM fw=\"Core\" type=\"class\" href=\"com/acme/Shape.html\" />"), lines("com/acme/com.acmeCorefw.mkjvdx"));
    assertTrue(lines("NoPackageCorefw.mkjvdx").contains("<ITEM fw=\"Core\" type=\"class\" href=\"Loose.html\" />"));
    assertEquals(List.of(
        "<IMPORT fw=\"Core\" CAAXMLFile=\"NoPackagepkg.xml\" package=\"NoPackage\" href=\"../docs/api/NoPackagepkg.xml\" />",
        "<IMPORT fw=\"Core\" CAAXMLFile=\"com.acmepkg.xml\" package=\"com.acme\" href=\"../docs/api/com/acme/com.acmepkg.xml\" />"),
        lines("_caaXML/Corecaamain.mkjvddx"));
    assertEquals(List.of(DEPRECATED), lines("_deprecated/CoreDeprecated.txt"));

    // A second framework on the same output: the package file keeps one header and gains an
    // IMPORT, the new framework gets its own files, and files that exist are not listed again.
    run(JDOCLET, "Extra");
    // The package file shared by frameworks keeps one header and gains one IMPORT per framework.
    assertEquals(List.of("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "<Root>",
        "<ITEM name=\"com.acme\" href=\"../docs/api/index.html#com.acme\">",
        "<IMPORT fw=\"Core\" CAAXMLFile=\"com.acmeCore.xml\" href=\"../com/acme/com.acmeCore.xml\"/>",
        "<IMPORT fw=\"Extra\" CAAXMLFile=\"com.acmeExtra.xml\" href=\"../com/acme/com.acmeExtra.xml\"/>"),
        lines("com/acme/com.acmepkg.mkjvdfwx"));
    // Header, Root and the same four items as Core's index.
    assertEquals(6, lines("com/acme/com.acmeExtrafw.mkjvdx").size());
    // Core's run listed two package IMPORTs here; on the second framework's run this file stays
    // empty.
    assertEquals(List.of(), lines("_caaXML/Extracaamain.mkjvddx"));
    assertEquals(List.of(DEPRECATED), lines("_deprecated/ExtraDeprecated.txt"));

    List<String> control = control();
    assertEquals("./control/list.txt", control.get(0));
    // After both runs each of these entries is listed exactly once, while Circle.html's entry is
    // listed twice.
    for (String once : List.of("./control/list.txt", "./Doc/com/acme/com.acmepkg.mkjvdfwx", "./Doc/NoPackagepkg.mkjvdfwx",
        "./Doc/com/acme/com.acmeCorefw.mkjvdx", "./Doc/com/acme/com.acmeExtrafw.mkjvdx",
        "./Doc/_caaXML/Corecaamain.mkjvddx", "./Doc/_deprecated/ExtraDeprecated.txt"))
      assertEquals(1, Collections.frequency(control, once), once);
    assertEquals(2, Collections.frequency(control, "./Doc/com/acme/Circle.html"));
    assertFalse(control.contains("./Doc/com/acme/Hidden.html"));
  }

  @Test
  void pathsWithoutDocOrControlAreListedWhole() throws IOException
  {
    for (String doclet : List.of(DOCLET, JDOCLET))
    {
      // A fresh folder per doclet, named neither Doc nor control, and no -fw or -mod are passed.
      doc = Files.createDirectories(Files.createTempDirectory(tmp, "out").resolve("pages"));
      Path list = doc.resolveSibling("list.txt");
      javadoc(0, doclet, "-d", doc.toString(), "-control", list.toString());
      List<String> control = Files.readAllLines(list);
      // The path is listed whole after "./"; for an absolute list path such as /t/out1/list.txt
      // that gives ".//t/out1/list.txt".
      assertEquals("./" + list, control.get(0));
      assertTrue(control.contains("./" + doc + "/com/acme/Circle.html"), doclet);
      assertTrue(Files.readString(doc.resolve("com/acme/Circle.html")).contains("<TITLE>com.acme.Circle</TITLE>"), doclet);
    }
  }

  @Test
  void commandLineWithoutOptionsIsRefused() throws IOException
  {
    for (String doclet : List.of(DOCLET, JDOCLET))
      assertTrue(javadoc(1, doclet).contains(" -d directory ..."), doclet);
    // The refused runs must leave none of these files in the working directory.
    assertFalse(Files.exists(Path.of("docjava.caa2htm")) || Files.exists(Path.of("info")));
  }
}
