/*
 * Generates documentation as a Javadoc doclet: one HTML page per class through DocWriter, plus
 * several index files that are opened in append mode so that repeated runs add to them. The static
 * fields hold the output directory, the control-file path, the framework name and the module name.
 * start resets these fields, fills them from the command-line options, and then calls
 * writeContents, which builds every path from them. writeContents opens four writers for the whole
 * run: the control list, the info list, the deprecated list and the framework XML index. It then
 * writes each class page together with its package and framework XML entries, and closes the four
 * writers only after the last class. processSeeTags and processParamTags render the "See Also" and
 * "Parameters" blocks inside an open page.
 */
package com.lanvebex.MkBSImplement.MkJDoclet;

import com.lanvebex.MkBSImplement.MkDoclet.DirectoryManager;
import com.lanvebex.MkBSImplement.MkDoclet.DocWriter;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.SeeTag;
import com.sun.javadoc.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The configuration is held in static fields, so the values set by the latest call to start apply
 * to every later writeContents call until start runs again.
 */
public class JDoclet
{
  /**
   * Root of all output, set by -d. Every page and index path is built under it, and the
   * control-file entries are made relative to its "Doc" part.
   */
  private static String dirName;
  /**
   * Path of the control file, set by -control. That file collects the relative path of each
   * created index file and each generated class page.
   */
  private static String controlName;
  /**
   * Framework name, set by -fw. It is used as a prefix in index file names and is written into the
   * pages and XML entries. When empty, names such as "Deprecated.txt" and "caamain.mkjvddx" have
   * no prefix.
   */
  private static String currentFw;
  /**
   * Module name, set by -mod. It is only printed in the "Class Location" section of each page.
   */
  private static String currentMod;

  /**
   * Javadoc calls this entry point after optionLength and validOptions. The defaults are reset
   * first so that values left from an earlier run do not carry over. It always returns true: a
   * setup failure ends the process inside writeContents, and a failure on one class is only
   * printed.
   */
  public static boolean start(RootDoc root)
  {
    dirName = "./";
    controlName = "./docjava.caa2htm";
    currentMod = "";
    currentFw = "";

    // This call must come before writeContents, because writeContents derives every path from
    // dirName, controlName and currentFw.
    readOptions(root.options());

    // Generate documentation for classes
    writeContents(root.classes(), "mytag");

    return true;
  }

  /**
   * Runs in three phases: open the shared writers, write each non-excluded class, then flush and
   * close the shared writers. The shared writers are control, info, Deprecatedout and CAAXMLout.
   * Per-class writers (out, fwout, pkgout) are opened and closed inside the loop.
   */
  public static void writeContents(ClassDoc[] classes, String mytag)
  {
    // These are declared outside the try blocks so that the loop and the closing code can reach
    // them. fout and cout are reused for several different streams in turn.
    DocWriter out = null;
    PrintWriter control = null;
    String path = null, r_path = null;
    PrintWriter info = null;
    FileOutputStream fout = null;
    OutputStreamWriter cout = null;
    PrintWriter Deprecatedout = null;
    FileOutputStream Deprecatedfout = null;
    OutputStreamWriter Deprecatedcout = null;
    PrintWriter CAAXMLout = null;
    PrintWriter pkgout = null;
    PrintWriter fwout = null;
    FileOutputStream CAAXMLfout = null;
    OutputStreamWriter CAAXMLcout = null;

    try
    {
      // Existence is checked before opening, because opening in append mode creates the file. The
      // flag then decides whether the file's own path is written as its first line.
      File file = new File(controlName);

      boolean exist = file.exists();

      if (!exist)
        DirectoryManager.createDirectory(file.getParent());
      // Append mode lets runs with different -fw values add to the same control file instead of
      // replacing it.
      fout = new FileOutputStream(controlName, true /* append */);
      cout = new OutputStreamWriter(fout);
      control = new PrintWriter(cout);

      // A new control file starts with its own relative path, cut from controlName at the first
      // "control", or the whole name if it lacks "control".
      if (!exist)
        control.println("." + DirectoryManager.fileseparator + controlName.substring(Math.max(0, controlName.indexOf("control"))));
      // dirName is cut at its first "Doc", or kept whole if it lacks "Doc". Example: dirName
      // "/out/Doc/api" gives r_path "./Doc/api" when both separators are '/'.
      r_path = "." + DirectoryManager.fileseparator + dirName.substring(Math.max(0, dirName.indexOf("Doc"))).replace('/', File.separatorChar);

      // One line is appended per documented class, in the form "class:pkg:Name:". No directory is
      // created for dirName here, so if it is missing, the open throws and the catch below ends
      // the process.
      fout = new FileOutputStream(dirName + DirectoryManager.fileseparator + "info", true /* append */);
      cout = new OutputStreamWriter(fout);
      info = new PrintWriter(cout);

      // Deprecated entries go into a per-framework file under the "_deprecated" subdirectory.
      String deprecatedFileName = dirName + DirectoryManager.fileseparator + "_deprecated";
      if(!(new File(deprecatedFileName).exists()))
        DirectoryManager.createDirectory(deprecatedFileName);
      // With currentFw "Core" the file is "CoreDeprecated.txt". Its existence is tested before the
      // append open creates it, so it is listed in the control file only on the run that creates
      // it.
      File deprecatedFile = new File(deprecatedFileName + DirectoryManager.fileseparator + currentFw +"Deprecated.txt");
      if (!deprecatedFile.exists())
        control.println(r_path + DirectoryManager.fileseparator + "_deprecated" + DirectoryManager.fileseparator + currentFw +"Deprecated.txt");
      Deprecatedfout = new FileOutputStream(deprecatedFile, true);
      Deprecatedcout = new OutputStreamWriter(Deprecatedfout);
      Deprecatedout = new PrintWriter(Deprecatedcout);


      // The "_caaXML" subdirectory holds the framework-level XML index. It receives one IMPORT
      // element for each package seen for the first time.
      String CAAXMLfileName = dirName + DirectoryManager.fileseparator + "_caaXML";
      if(!(new File(CAAXMLfileName).exists()))
        DirectoryManager.createDirectory(CAAXMLfileName);
      // The same rule applies here: the index file is added to the control list only when it does
      // not exist yet.
      File CAAXMLfile = new File(CAAXMLfileName + DirectoryManager.fileseparator + currentFw +"caamain.mkjvddx");
      if (!CAAXMLfile.exists())
        control.println(r_path + DirectoryManager.fileseparator + "_caaXML" + DirectoryManager.fileseparator + currentFw + "caamain.mkjvddx");
      CAAXMLfout = new FileOutputStream(CAAXMLfile, true);
      CAAXMLcout = new OutputStreamWriter(CAAXMLfout);
      CAAXMLout = new PrintWriter(CAAXMLcout);

    }
    catch (Exception e)
    {
      // Any setup failure prints the exception and terminates the JVM with status -1, because the
      // class loop writes to all four shared writers unconditionally.
      System.out.println(e.toString());
      System.exit( -1);
    }

    for (int i = 0; i < classes.length; i++)
    {
      // A class with at least one @exclude tag gets no page, no info line and no XML entries.
      if (classes[i].tags("exclude").length <= 0)
      {
        try
        {

          // path uses '/' and is used for URLs in the XML. r_p is the same path with the platform
          // separator, used for control-file entries.
          path = DirectoryManager.getPathToPackage(classes[i].containingPackage(), "");
          String r_p = path.replace('/', File.separatorChar);
          String path_fw = dirName + DirectoryManager.fileseparator + path;
          String p_name = classes[i].containingPackage().name();
          // Classes in the unnamed package are filed under "NoPackage" in file names, info lines
          // and XML.
          if (p_name.length() == 0)
            p_name = "NoPackage";
          if (!(new File(dirName + DirectoryManager.fileseparator + path).exists()))
          {
            DirectoryManager.createDirectory(path_fw);
          }

          // This file is per package and per framework. Its absence means this is the first
          // documented class of the package for the current framework, which triggers the one-time
          // XML setup below.
          File fw_file = new File(path_fw + DirectoryManager.fileseparator + p_name + currentFw + "fw.mkjvdx");
          if (!fw_file.exists())
          {
            control.println(r_path + DirectoryManager.fileseparator + r_p + p_name + currentFw + "fw.mkjvdx");

            // The package file is shared by all frameworks. Only its creation writes the XML
            // prolog and the package ITEM, and registers the package in the framework index. Each
            // new framework then appends its own IMPORT line to it.
            File CAAXMLfile = new File(path_fw + DirectoryManager.fileseparator + p_name + "pkg.mkjvdfwx");

            boolean existpkg = CAAXMLfile.exists();

            // Reassigning CAAXMLfout and CAAXMLcout does not affect CAAXMLout, which still writes
            // to the framework index opened during setup.
            CAAXMLfout = new FileOutputStream(CAAXMLfile, true);
            CAAXMLcout = new OutputStreamWriter(CAAXMLfout);
            pkgout = new PrintWriter(CAAXMLcout);

            String defText;
            if (!existpkg)
            {
              control.println(r_path + DirectoryManager.fileseparator + r_p + p_name + "pkg.mkjvdfwx");
              // The package ITEM links to the package anchor in the API index, for example
              // "index.html#com.x" for package "com.x".
              defText = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Root>\n<ITEM name=\"" + p_name + "\" href=\"../docs/api/index.html#" + p_name + "\">";
              pkgout.println(defText);

              defText = "<IMPORT fw=\""+ currentFw;
              CAAXMLout.print(defText);
              defText = "\" CAAXMLFile=\"" + p_name + "pkg.xml\" package=\"" + p_name;
              CAAXMLout.print(defText);
              defText = "\" href=\"../docs/api/" + path + p_name + "pkg.xml\" />\n";

              CAAXMLout.print(defText);
            }
            // For package "com.x" and framework "Core", this line points at "com.xCore.xml" under
            // the package path.
            defText = "<IMPORT fw=\"" + currentFw + "\" CAAXMLFile=\"" + p_name + currentFw +
                ".xml\" href=\"../" + path + p_name + currentFw + ".xml\"/>";
            pkgout.println(defText);

            fw_file = new File(path_fw + DirectoryManager.fileseparator + p_name + currentFw + "fw.mkjvdx");
            fout = new FileOutputStream(fw_file, true);
            cout = new OutputStreamWriter(fout);
            fwout = new PrintWriter(cout);

            // The XML prolog and the Root element are written only when the framework file is new.
            // Later classes append ITEM lines after it.
            defText = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Root>";
            fwout.println(defText);
          }
          else
          {
            // For an existing framework file, the writer reopens it in append mode without writing
            // a header.
            fout = new FileOutputStream(fw_file, true);
            cout = new OutputStreamWriter(fout);
            fwout = new PrintWriter(cout);
          }

          // The page is written under dirName at the class path from getPathToClass. The same path
          // is recorded in the control file and used in the ITEM href.
          out = new DocWriter(dirName + DirectoryManager.fileseparator + DirectoryManager.getPathToClass(classes[i]), null);

          control.println(r_path + DirectoryManager.fileseparator + DirectoryManager.getPathToClass(classes[i]).replace('/', File.separatorChar));
          // For class Foo in package a.b this appends "class:a.b:Foo:". A type for which neither
          // test holds gets a line that starts directly with the package name.
          if (classes[i].isClass())
            info.print("class:");
          else
          if (classes[i].isInterface())
            info.print("interface:");
          info.print(p_name + ":");
          info.print(classes[i].name() + ":");
          info.println();

          // The framework file receives exactly one ITEM per class and is closed at once, so the
          // next class reopens it in append mode.
          if (fwout != null)
          {
            fwout.println("<ITEM fw=\"" + currentFw + "\" type=\"class\" href=\"" + DirectoryManager.getPathToClass(classes[i]) + "\" />");
            fwout.flush();
            fwout.close();
            fwout = null;
          }

          MethodDoc[] methods = classes[i].methods();
          ConstructorDoc[] constructors = classes[i].constructors();

          out.html();
          {
            out.DSHeader(classes[i]);

            out.DSTitle1("Class Hierarchy");
            // Collects the superclass chain from the direct superclass up to the root. The loop
            // below walks it backwards, so the root is printed first.
            Vector superclasses = new Vector();
            ClassDoc superclass = classes[i].superclass();
            while (superclass != null)
            {
              superclasses.addElement(superclass);
              superclass = superclass.superclass();
            }

            out.pre();
            {
              int num_supers = superclasses.size();

              // Types whose qualified names start with java., com.sun. or javax. are printed as
              // plain text, as they get no page here. Other types are linked through the back path
              // from this page to the output root.
              for (int j = num_supers; j > 0; j--)
              {
                if (((ClassDoc)superclasses.elementAt(j - 1)).qualifiedName().startsWith("java.") ||
                    ((ClassDoc)superclasses.elementAt(j - 1)).qualifiedName().startsWith("com.sun.") ||
                    ((ClassDoc)superclasses.elementAt(j - 1)).qualifiedName().startsWith("javax."))
                  out.println(((ClassDoc)superclasses.elementAt(j - 1)).qualifiedName());
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass((ClassDoc)superclasses.elementAt(j - 1)));
                  out.print("\">");
                  out.print(((ClassDoc)superclasses.elementAt(j - 1)).qualifiedName());
                  out.println("</A>");
                }
                // Indent pairs are (num_supers - j) * 3 + 1. With num_supers 2, Object gets 1 pair
                // and Base gets 4 pairs, so each "|" and "+-" steps right under the previous name.
                // The current class is then printed, in bold, after the last "+-".
                for (int k = (num_supers - j) + ((num_supers - j) * 2) + 1; k > 0; k--)
                  out.print("  ");
                out.println("|");
                for (int k = (num_supers - j) + ((num_supers - j) * 2) + 1; k > 0; k--)
                  out.print("  ");
                out.print("+-");
              }
              out.bold();
              out.println(classes[i].qualifiedName());
              out.boldEnd();
            }
            out.preEnd();

            out.DSTitle1("Class Location");
            out.br();
            out.bold();
            out.print("Framework : ");
            out.boldEnd();
            out.println(currentFw);
            out.br();
            out.br();
            out.bold();
            out.print("Module : ");
            out.boldEnd();
            out.println(currentMod);
            out.br();
            out.br();

            out.DSTitle1("Class Description");
            out.p();
            // The word "class" is added only when isClass holds. Otherwise only the modifiers
            // string and the name are printed.
            out.print(classes[i].modifiers() + " ");
            if (classes[i].isClass())
              out.print("class ");
            out.bold();
            out.println(classes[i].name());
            out.boldEnd();
            out.p();
            out.println(classes[i].commentText());
            out.p();

            ClassDoc[] interfaces = classes[i].interfaces();
            // An @excludeinterface tag whose text equals an interface's simple name makes that
            // interface appear as plain text instead of a link. The interface is still listed.
            Tag[] ex_interfaces = classes[i].tags("excludeinterface");
            if (interfaces.length > 0)
            {
              out.pre();
              out.bold();
              out.println("   All Implemented Interfaces:");
              out.boldEnd();
              for (int k = 0; k < interfaces.length; k++)
              {
                boolean doExclude = false;
                for (int l = 0; l < ex_interfaces.length; l++)
                  if (ex_interfaces[l].text().equals(interfaces[k].name()))
                    doExclude = true;
                // The same plain-text rule used for superclasses applies here, and so does the
                // case where the interface has no ClassDoc.
                if ((interfaces[k].asClassDoc() == null) ||
                    (interfaces[k].qualifiedTypeName().startsWith("java.")) ||
                    (interfaces[k].qualifiedTypeName().startsWith("com.sun.")) ||
                    (interfaces[k].qualifiedTypeName().startsWith("javax.")) ||
                    doExclude)
                {
                  out.println(interfaces[k].name());
                }
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass(interfaces[k]));
                  out.print("\">");
                  out.print(interfaces[k].name());
                  out.println("</A>");
                }
              }
              out.preEnd();
            }

            // Class-level references are resolved from the output root, so the back path is passed
            // in as the prefix.
            processSeeTags(out, DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])), classes[i].seeTags());

            FieldDoc[] fields = classes[i].fields();

            // The summary tables skip members tagged @exclude. A member name links to an anchor on
            // this same page, which is reached through the back path and this class's own path.
            out.DSTitle2("Field Summary");
            out.table(1, "100%", 3, 0);
            for (int j = 0; j < fields.length; j++)
            {
              if (fields[j].tags("exclude").length == 0)
              {
                out.tr();
                out.td();
                out.print("    ");
                if ( (fields[j].type().asClassDoc() == null) ||
                    (fields[j].type().qualifiedTypeName().startsWith("java.")) ||
                    (fields[j].type().qualifiedTypeName().startsWith("com.sun.")) ||
                    (fields[j].type().qualifiedTypeName().startsWith("javax.")))
                {
                  out.print(fields[j].type().typeName());
                  out.print(fields[j].type().dimension());
                }
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass(fields[j].type().asClassDoc()));
                  out.print("\">");
                  out.print(fields[j].type().typeName());
                  out.print(fields[j].type().dimension());
                  out.print("</A>");
                }
                out.tdEnd();
                out.td();
                out.print(" ");
                out.bold();
                out.print("<A HREF=\"");
                out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));

                // The anchor is the bare field name, matching the aName written in Field Detail.
                out.print(DirectoryManager.getPathToClass(classes[i]) + "#" + fields[j].name());
                out.print("\">");
                out.print(fields[j].name());
                out.print("</A>");
                out.boldEnd();
                out.tdEnd();
                out.trEnd();
              }
            }
            out.tableEnd();
            out.br();

            out.DSTitle2("Constructor Summary");
            out.table(1, "100%", 3, 0);
            for (int j = 0; j < constructors.length; j++)
            {
              if (constructors[j].tags("exclude").length == 0)
              {
                out.tr();
                out.td();
                // Constructor parameter types are printed as plain names and are never linked,
                // unlike method parameters.
                out.print("    ");
                out.bold();
                out.print("<A HREF=\"");
                out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                // The anchor is name plus flatSignature, for example "Foo(int, String)". It
                // matches the aName written in Constructor Detail.
                out.print(DirectoryManager.getPathToClass(classes[i]) + "#" + constructors[j].name() + constructors[j].flatSignature());
                out.print("\">");
                out.print(constructors[j].name());
                out.print("</A>");
                out.boldEnd();
                out.print("(");
                Parameter[] parameters = constructors[j].parameters();
                for (int k = 0; k < parameters.length; k++)
                {
                  out.print(parameters[k].type().typeName());
                  out.print(parameters[k].type().dimension());
                  out.print(" ");
                  out.bold();
                  out.print(parameters[k].name());
                  out.boldEnd();
                  if (k + 1 < parameters.length)
                    out.print(", ");
                }
                out.println(")");
                out.tdEnd();
                out.trEnd();
              }
            }
            out.tableEnd();
            out.br();

            out.DSTitle2("Method Summary");
            out.table(1, "100%", 3, 0);
            for (int j = 0; j < methods.length; j++)
            {
              if (methods[j].tags("exclude").length == 0)
              {
                out.tr();
                out.td();
                out.print("    ");
                // Return types follow the same link rule as field types.
                if ((methods[j].returnType().asClassDoc() == null) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("java.")) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("com.sun.")) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("javax.")))
                {
                  out.print(methods[j].returnType().typeName());
                  out.print(methods[j].returnType().dimension());
                }
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass(methods[j].returnType().asClassDoc()));
                  out.print("\">");
                  out.print(methods[j].returnType().typeName());
                  out.print(methods[j].returnType().dimension());
                  out.print("</A>");
                }
                out.tdEnd();
                out.td();
                out.print(" ");
                out.bold();
                out.print("<A HREF=\"");
                out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                // The anchor is name plus flatSignature, matching the aName written in Method
                // Detail.
                out.print(DirectoryManager.getPathToClass(classes[i]) + "#" + methods[j].name() + methods[j].flatSignature());
                out.print("\">");
                out.print(methods[j].name());
                out.print("</A>");
                out.boldEnd();
                out.print("(");
                Parameter[] parameters = methods[j].parameters();
                for (int k = 0; k < parameters.length; k++)
                {
                  if ( (parameters[k].type().asClassDoc() == null) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("java.")) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("com.sun.")) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("javax.")))
                  {
                    out.print(parameters[k].type().typeName());
                    out.print(parameters[k].type().dimension());
                  }
                  else
                  {
                    out.print("<A HREF=\"");
                    out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                    out.print(DirectoryManager.getPathToClass(parameters[k].type().asClassDoc()));
                    out.print("\">");
                    out.print(parameters[k].type().typeName());
                    out.print(parameters[k].type().dimension());
                    out.print("</A>");
                  }
                  out.print(" ");
                  out.bold();
                  out.print(parameters[k].name());
                  out.boldEnd();
                  if (k + 1 < parameters.length)
                    out.print(", ");
                }
                out.println(")");
                out.tdEnd();
                out.trEnd();
              }
            }
            out.tableEnd();
            out.br();

            out.br();

            out.DSTitle2("Field Detail");
            out.p();

            for (int j = 0; j < fields.length; j++)
            {
              Tag[] excl_tags = fields[j].tags("exclude");
              // Only the first @deprecated tag is used. Its text appears on the page and also as
              // one line in the deprecated list.
              Tag[] depr_tags = fields[j].tags("deprecated");
              if (excl_tags.length == 0)
              {
                out.aName(fields[j].name());
                out.aEnd();
                out.h3(fields[j].name());
                out.pre();
                out.print("    ");
                if ((fields[j].type().asClassDoc() == null) ||
                    (fields[j].type().qualifiedTypeName().startsWith("java.")) ||
                    (fields[j].type().qualifiedTypeName().startsWith("com.sun.")) ||
                    (fields[j].type().qualifiedTypeName().startsWith("javax.")))
                {
                  out.print(fields[j].type().typeName());
                  out.print(fields[j].type().dimension());
                }
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass(fields[j].type().asClassDoc()));
                  out.print("\">");
                  out.print(fields[j].type().typeName());
                  out.print(fields[j].type().dimension());
                  out.print("</A>");
                }
                out.print(" ");
                out.bold();
                out.print(fields[j].name());
                out.boldEnd();
                out.preEnd();

                out.print(fields[j].commentText());
                out.p();

                if (depr_tags.length > 0)
                {
                  out.bold();
                  out.print("Deprecated. ");
                  out.boldEnd();
                  out.print(depr_tags[0].text());
                  out.br();
                  Deprecatedout.print("field:");
                  Deprecatedout.print(p_name + ":");
                  Deprecatedout.print(classes[i].name() + ":");
                  Deprecatedout.print(fields[j].name() + ":");
                  // Newlines are turned into spaces so that each entry stays on one line, for
                  // example "field:a.b:Foo:count:use size:".
                  Deprecatedout.print(depr_tags[0].text().replace('\n',' ') + ":");
                  Deprecatedout.println();
                }

                out.hr();
              }
            }

            out.DSTitle2("Constructor Detail");
            out.p();

            for (int j = 0; j < constructors.length; j++)
            {
              Tag[] excl_tags = constructors[j].tags("exclude");
              Tag[] depr_tags = constructors[j].tags("deprecated");
              if (excl_tags.length == 0)
              {
                // This anchor is the target of the constructor summary link.
                out.aName(constructors[j].name() + constructors[j].flatSignature());
                out.aEnd();
                out.h3(constructors[j].name());
                out.pre();
                out.print("    ");
                out.bold();
                out.print(constructors[j].name());
                out.boldEnd();
                out.print("(");
                Parameter[] parameters = constructors[j].parameters();
                for (int k = 0; k < parameters.length; k++)
                {
                  out.print(parameters[k].type().typeName());
                  out.print(parameters[k].type().dimension());
                  out.print(" ");
                  out.bold();
                  out.print(parameters[k].name());
                  out.boldEnd();
                  if (k + 1 < parameters.length)
                    out.print(", ");
                }
                out.println(")");
                out.println("");
                out.preEnd();

                out.print(constructors[j].commentText());
                out.p();

                if (depr_tags.length > 0)
                {
                  out.bold();
                  out.print("Deprecated. ");
                  out.boldEnd();
                  out.print(depr_tags[0].text());
                  out.br();
                  Deprecatedout.print("constructor:");
                  Deprecatedout.print(p_name + ":");
                  Deprecatedout.print(classes[i].name() + ":");
                  Deprecatedout.print(constructors[j].name() + constructors[j].flatSignature() + ":");
                  Deprecatedout.print(depr_tags[0].text().replace('\n',' ') + ":");
                  Deprecatedout.println();
                }

                // Parameter descriptions come after the deprecation note and before the rule that
                // separates constructors.
                processParamTags(out, constructors[j].paramTags());

                out.hr();
              }
            }

            out.DSTitle2("Method Detail");
            out.p();

            for (int j = 0; j < methods.length; j++)
            {
              Tag[] excl_tags = methods[j].tags("exclude");
              Tag[] depr_tags = methods[j].tags("deprecated");
              if (excl_tags.length == 0)
              {
                // This anchor is the target of the method summary link.
                out.aName(methods[j].name() + methods[j].flatSignature());
                out.aEnd();
                out.h3(methods[j].name());
                out.pre();
                out.print("    ");
                if ((methods[j].returnType().asClassDoc() == null) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("java.")) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("com.sun.")) ||
                    (methods[j].returnType().qualifiedTypeName().startsWith("javax.")))
                {
                  out.print(methods[j].returnType().typeName());
                  out.print(methods[j].returnType().dimension());
                }
                else
                {
                  out.print("<A HREF=\"");
                  out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                  out.print(DirectoryManager.getPathToClass(methods[j].returnType().asClassDoc()));
                  out.print("\">");
                  out.print(methods[j].returnType().typeName());
                  out.print(methods[j].returnType().dimension());
                  out.print("</A>");
                }
                out.print(" ");
                out.bold();
                out.print(methods[j].name());
                out.boldEnd();
                out.print("(");
                Parameter[] parameters = methods[j].parameters();
                for (int k = 0; k < parameters.length; k++)
                {
                  if ( (parameters[k].type().asClassDoc() == null) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("java.")) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("com.sun.")) ||
                      (parameters[k].type().qualifiedTypeName().startsWith("javax.")))
                  {
                    out.print(parameters[k].type().typeName());
                    out.print(parameters[k].type().dimension());
                  }
                  else
                  {
                    out.print("<A HREF=\"");
                    out.print(DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])));
                    out.print(DirectoryManager.getPathToClass(parameters[k].type().asClassDoc()));
                    out.print("\">");
                    out.print(parameters[k].type().typeName());
                    out.print(parameters[k].type().dimension());
                    out.print("</A>");
                  }
                  out.print(" ");
                  out.bold();
                  out.print(parameters[k].name());
                  out.boldEnd();
                  if (k + 1 < parameters.length)
                    out.print(", ");
                }
                out.println(")");
                out.println("");
                out.preEnd();

                out.print(methods[j].commentText());
                out.p();

                if (depr_tags.length > 0)
                {
                  out.bold();
                  out.print("Deprecated. ");
                  out.boldEnd();
                  out.print(depr_tags[0].text());
                  out.br();
                  Deprecatedout.print("methode:");
                  Deprecatedout.print(p_name + ":");
                  Deprecatedout.print(classes[i].name() + ":");
                  Deprecatedout.print(methods[j].name() + methods[j].flatSignature()+ ":");
                  Deprecatedout.print(depr_tags[0].text().replace('\n', ' ') + ":");
                  Deprecatedout.println();
                }

                processParamTags(out, methods[j].paramTags());

                // RETURN
                Tag[] rt_tags = methods[j].tags("return");
                // Only the first @return tag is rendered. Its text is wrapped in nested definition
                // lists.
                if (rt_tags.length > 0)
                {
                  out.dl();
                  out.dt();
                  out.bold();
                  out.print("Returns:");
                  out.boldEnd();
                  out.dtEnd();
                  out.dd();
                  out.dl();
                  out.dt();
                  out.dtEnd();
                  out.dl();
                  out.print(rt_tags[0].text());
                  out.dlEnd();
                  out.dlEnd();
                  out.ddEnd();
                  out.dlEnd();
                }

                // Method references are resolved from the output root, like the class-level ones.
                processSeeTags(out, DirectoryManager.getBackPath(DirectoryManager.getPathToClass(classes[i])), methods[j].seeTags());

                out.hr();
              }
            }
            out.br();
            out.print("Copyright \u00A9 2000, Example Corp. All rights reserved");
            out.br();
          }
          // The page is closed here at the end of each class. The shared writers stay open for the
          // following classes.
          out.htmlEnd();
          out.flush();
          out.close();

          // pkgout is opened only for a class whose framework file was new. It is closed here and
          // set to null, so a later class does not close it twice.
          if (pkgout != null)
          {
            pkgout.flush();
            pkgout.close();
            pkgout = null;
          }
        }
        catch (Exception e)
        {
          // A failure on one class is printed, its page is closed, and the loop goes on with the
          // next class.
          System.out.println(e.toString());
          // After a failure only the page writer is closed here.
          if (out != null)
            out.close();
        }
      }

    }
    // The shared writers are flushed and closed only after every class has been processed, so all
    // classes append to the same open streams.
    info.flush();
    info.close();
    Deprecatedout.flush();
    Deprecatedout.close();
    control.flush();
    control.close();
    CAAXMLout.flush();
    CAAXMLout.close();
  }

  /**
   * Each row has the option name at index 0 and its single value at index 1, as promised by
   * optionLength. A later repeat of an option overwrites an earlier one, and unrecognised rows are
   * ignored.
   */
  private static void readOptions(String[][] options)
  {
    for (int i = 0; i < options.length; ++i)
    {
      String[] opt = options[i];
      if (opt[0].equals("-d"))
        dirName = opt[1];
      if (opt[0].equals("-control"))
        controlName = opt[1];
      if (opt[0].equals("-fw"))
        currentFw = opt[1];
      if (opt[0].equals("-mod"))
        currentMod = opt[1];
    }
  }

  /**
   * Javadoc asks this for each option on the command line. A return of 2 means the option plus one
   * argument, and 0 means the option is not one of this doclet's.
   */
  public static int optionLength(String option)
  {
    if (option.equals("-d"))
    {
      return 2;
    }
    if (option.equals("-control"))
    {
      return 2;
    }
    if (option.equals("-fw"))
    {
      return 2;
    }
    if (option.equals("-mod"))
    {
      return 2;
    }
    return 0;
  }

  /**
   * Passes when at least one of the four doclet options is present. Otherwise it reports a usage
   * hint through the reporter and returns false, which makes javadoc stop before start.
   */
  public static boolean validOptions(String options[][], DocErrorReporter reporter)
  {
    boolean foundOption = false;
    for (int i = 0; i < options.length; ++i)
    {
      String[] opt = options[i];
      if (opt[0].equals("-d") || opt[0].equals("-control") || opt[0].equals("-fw") || opt[0].equals("-mod"))
      {
        foundOption = true;
      }
    }

    if (foundOption)
    {
      return true;
    }
    else
    {
      reporter.printError(" -d directory ...");
      return false;
    }
  }

  public JDoclet This()
  {
    return this;
  }

  /**
   * Does nothing for an empty array. A tag whose referenced class is resolved becomes a link:
   * pathtoroot plus the class page, plus "#member" when a member is named. Any other tag is
   * printed as plain text.
   */
  public static void processSeeTags(DocWriter out, String pathtoroot, SeeTag[] seetags)
  {
    if (seetags.length > 0)
    {
      out.dl();
      out.dt();
      out.bold();
      out.print("See Also:");
      out.boldEnd();
      out.dtEnd();
      out.dd();
      out.dl();

      for (int seeTagIndex = 0; seeTagIndex < seetags.length; seeTagIndex++)
      {
        out.dt();
        out.dtEnd();
        out.dd();
        if (seetags[seeTagIndex].referencedClass() != null)
        {
          out.print("<A HREF=\"");
          out.print(pathtoroot);
          out.print(DirectoryManager.getPathToClass(seetags[seeTagIndex].referencedClass()));
          if (seetags[seeTagIndex].referencedMemberName() != null)
          {
            out.print("#");
            out.print(seetags[seeTagIndex].referencedMemberName());
          }
          out.print("\">");
          out.print(seetags[seeTagIndex].text());
          out.println("</A>");
        }
        else
        {
          out.print(seetags[seeTagIndex].text());
        }
        out.ddEnd();
      }
      out.dlEnd();
      out.ddEnd();
      out.dlEnd();
    }
  }

  /**
   * Returns early on an empty array so that no empty "Parameters:" heading is written. Each tag
   * becomes a term showing the parameter name in code style, followed by its comment as the
   * definition.
   */
  public static void processParamTags(DocWriter out, ParamTag[] paramtags)
  {
    if (paramtags.length <= 0)
      return;

    out.dl();
    out.dt();
    out.bold();
    out.print("Parameters:");
    out.boldEnd();
    out.dtEnd();
    out.dd();
    out.dl();

    for (int paramTagIndex = 0; paramTagIndex < paramtags.length; paramTagIndex++)
    {
      out.dt();
      out.code();
      out.print(paramtags[paramTagIndex].parameterName());
      out.codeEnd();
      out.dtEnd();
      out.dd();
      out.print(paramtags[paramTagIndex].parameterComment());
      out.ddEnd();
    }
    out.dlEnd();
    out.ddEnd();
    out.dlEnd();
  }

}
