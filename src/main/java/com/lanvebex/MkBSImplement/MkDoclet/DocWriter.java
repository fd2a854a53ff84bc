package com.lanvebex.MkBSImplement.MkDoclet;

import com.sun.javadoc.ClassDoc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * Writes one HTML page. Each method writes the tags its name says; the text between tags goes
 * through the print and println of PrintWriter.
 */
public class DocWriter extends PrintWriter {

	/**
	 * Opens filename anew, in docencoding, or in the platform's default encoding when it is null.
	 * The folder must exist.
	 */
	public DocWriter(String filename, String docencoding) throws IOException
	{
		super(new OutputStreamWriter(new FileOutputStream(filename),
		                             docencoding == null ? Charset.defaultCharset().name() : docencoding));
	}

	/**
	 * The HEAD, titled with the class's qualified name, then the opening of the BODY.
	 */
	public void DSHeader(ClassDoc cd)
	{
		println("<HEAD>");
		println("<TITLE>" + cd.qualifiedName() + "</TITLE>");
		println("</HEAD>");
		println("<BODY>");
	}

	public void htmlEnd()
	{
		println("</BODY>");
		println("</HTML>");
	}

	public void DSTitle1(String text)
	{
		println("<H1>" + text + "</H1>");
	}

	public void DSTitle2(String text)
	{
		println("<H2>" + text + "</H2>");
	}

	public void h3(String text)
	{
		println("<H3>" + text + "</H3>");
	}

	public void table(int border, String width, int cellpadding, int cellspacing)
	{
		println("<TABLE BORDER=\"" + border + "\" WIDTH=\"" + width + "\" CELLPADDING=\"" + cellpadding
		        + "\" CELLSPACING=\"" + cellspacing + "\">");
	}

	/**
	 * The anchor that the summary links "page.html#name" land on; aEnd closes it.
	 */
	public void aName(String name)
	{
		print("<A NAME=\"" + name + "\">");
	}

	public void html()
	{
		println("<HTML>");
	}

	public void pre()
	{
		print("<PRE>");
	}

	public void preEnd()
	{
		println("</PRE>");
	}

	public void bold()
	{
		print("<B>");
	}

	public void boldEnd()
	{
		print("</B>");
	}

	public void code()
	{
		print("<CODE>");
	}

	public void codeEnd()
	{
		print("</CODE>");
	}

	public void tableEnd()
	{
		println("</TABLE>");
	}

	public void tr()
	{
		println("<TR>");
	}

	public void trEnd()
	{
		println("</TR>");
	}

	public void td()
	{
		print("<TD>");
	}

	public void tdEnd()
	{
		println("</TD>");
	}

	public void dl()
	{
		println("<DL>");
	}

	public void dlEnd()
	{
		println("</DL>");
	}

	public void dt()
	{
		print("<DT>");
	}

	public void dtEnd()
	{
		println("</DT>");
	}

	public void dd()
	{
		print("<DD>");
	}

	public void ddEnd()
	{
		println("</DD>");
	}

	public void aEnd()
	{
		print("</A>");
	}

	public void br()
	{
		println("<BR>");
	}

	public void p()
	{
		println("<P>");
	}

	public void hr()
	{
		println("<HR>");
	}
}
