/*
 * Generates one HTML page per documented class through the javadoc doclet interface, and appends
 * records to three shared text files: a control list of generated page paths, an info list of
 * types, and a list of deprecated members. The javadoc tool calls optionLength and validOptions
 * before start. start resets the static option fields, fills them from the command line and hands
 * every selected class to writeContents. Each page is written in a fixed order: hierarchy,
 * location, description with interfaces and see-also links, field, constructor and method
 * summaries, then their details. The summary hrefs and the detail anchors are built from the same
 * name strings, so the two must change together.
 */
package com.lanvebex.MkBSImplement.MkDoclet;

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

public class Doclet {
	/**
	 * Output root for the pages and for the info and deprecated files, set by -d and defaulting to
	 * "./".
	 */
	private static String dirName;
	/**
	 * Path of the control file that receives one line per generated page, set by -control.
	 */
	private static String controlName;
	/**
	 * Printed verbatim under "Framework :" on every page; it stays empty unless -fw is given.
	 */
	private static String currentFw;
	/**
	 * Printed verbatim under "Module :" on every page; it stays empty unless -mod is given.
	 */
	private static String currentMod;

	/**
	 * The fields are static, so the defaults are reset on every call; without this a second run in
	 * the same JVM would inherit the previous options. It always returns true once writeContents
	 * has finished.
	 */
	public static boolean start(RootDoc root) 
	{
		dirName = "./";	
		controlName  = "./docjava.caa2htm";	
		currentMod = "";
		currentFw  = "";
		
		// This must come after the defaults so that supplied options override them rather than
		// being overwritten.
		readOptions(root.options());
		
        // Every class javadoc selected is processed in one pass; the string argument is not read
        // inside writeContents.
        writeContents(root.classes(),"mytag");

		return true;
	}
	
	/**
	 * The three side writers are opened once before the class loop and closed once after it, while
	 * each page gets its own DocWriter. The page writer is opened, filled and closed inside one
	 * iteration.
	 */
	public static void writeContents(ClassDoc[] cds, String deptag) 
	{
		DocWriter  htmOut     = null;
		PrintWriter contentOut   = null;
		PrintWriter infoOut      = null;
		PrintWriter deprecatedOut          = null;

		FileOutputStream            fout = null;
		OutputStreamWriter          controlWriter = null;
		OutputStreamWriter          infoWriter = null;
		OutputStreamWriter          deprecatedWriter = null;

try
{
// The existence check is taken before the stream is opened, because opening the stream creates the
// file and would make the header test below always false.
File control = new File(controlName);
boolean iscontrolfileexist = control.exists();
	
if ( ! iscontrolfileexist )
{
    // The parent directory must exist before FileOutputStream can create the control file inside
    // it.
    DirectoryManager.createDirectory(control.getParent());
}

// Append mode keeps earlier content, so repeated runs add lines instead of replacing the file.
fout = new FileOutputStream(controlName,true);
controlWriter = new OutputStreamWriter(fout);
contentOut = new PrintWriter(controlWriter);

// The header line goes only into a newly created control file, so it appears once. It is the
// separator followed by controlName cut from its first "control" onward, or whole if it lacks
// "control".
if ( ! iscontrolfileexist )
{
	contentOut.println("."+DirectoryManager.fileseparator+controlName.substring(Math.max(0, controlName.indexOf("control"))));
}

// The info file holds one "kind:package:name:" record per documented type, appended across runs.
fout = new FileOutputStream(dirName+DirectoryManager.fileseparator+"info", true); 
infoWriter = new OutputStreamWriter(fout);
infoOut = new PrintWriter(infoWriter);

// The deprecated file holds one colon-separated record per deprecated field, constructor or
// method, also appended across runs.
fout = new FileOutputStream(dirName+DirectoryManager.fileseparator+"deprecated", true); 
deprecatedWriter = new OutputStreamWriter(fout);
deprecatedOut = new PrintWriter(deprecatedWriter);

}
catch( Exception e )
{
	// Any failure while opening the side files prints the exception and ends the JVM with status
	// -1, so the class loop never runs with unopened writers.
	System.out.println(e.toString());
	System.exit(-1);
}

        // Each class has its own try block, so an error on one page does not stop the classes
        // after it.
        for(int i = 0; i < cds.length ; i++){

        try
        {
           // The package directory is created before DocWriter opens the page file inside it. The
           // control line that follows records the page path with dirName cut from its first "Doc"
           // onward, or whole if it lacks "Doc", and with '/' turned into the platform separator.
           // For example, "./out/Doc/api" gives "Doc/api".
           DirectoryManager.createDirectory(dirName+DirectoryManager.fileseparator+DirectoryManager.getPathToPackage(cds[i].containingPackage(),""));
           htmOut = new DocWriter(dirName+DirectoryManager.fileseparator+DirectoryManager.getPathToClass(cds[i]),null);
           
           /* contient les pages html */
           contentOut.println("."+DirectoryManager.fileseparator+dirName.substring(Math.max(0, dirName.indexOf("Doc"))).replace('/',File.separatorChar)+ DirectoryManager.fileseparator +DirectoryManager.getPathToClass(cds[i]).replace('/',File.separatorChar));

           /* contient la liste des classes et interfaces */
           if ( cds[i].isClass() )
           {
		   infoOut.print("class:");
		   }
		   else
		   if ( cds[i].isInterface() )
           {
		   infoOut.print("interface:");
           }
           // A type that is neither a class nor an interface gets no kind prefix, so its record
           // starts directly with the package name.
           infoOut.print(cds[i].containingPackage().name()+":");
           infoOut.print(cds[i].name()+":");
           infoOut.println();

		   // Both arrays are fetched once and reused by the summary and detail sections, so both
		   // sections list the same members in the same order.
		   MethodDoc[]  methods = cds[i].methods();
		   ConstructorDoc[]  constructors    = cds[i].constructors();

		   // The page starts with the html and header output, which DSHeader builds from the class
		   // itself.
		   htmOut.html();
           htmOut.DSHeader(cds[i]);
           
           /* Hierarchy */
   		   htmOut.DSTitle1("Class Hierarchy");


		   // This collects the superclass chain nearest first until superclass() returns null. For
		   // an interface the chain is empty.
		   Vector superclasses = new Vector();
           ClassDoc superclass = cds[i].superclass();
           while ( superclass != null )
           {
              superclasses.addElement(superclass);
              superclass = superclass.superclass();
           }
           
   		   htmOut.pre();

           // superclasses is nearest first, so it is walked from the end to print the root
           // at the top and the documented class last. An interface has no superclass, so only its
           // own name is printed.
           for ( int ii = superclasses.size(); ii > 0; ii--)
           {
			   // Library classes from java., com.sun. and javax. are printed as plain text, while
			   // others become links.
			   if  (   ((ClassDoc)superclasses.elementAt(ii-1)).qualifiedName().startsWith("java.")	
				    || ((ClassDoc)superclasses.elementAt(ii-1)).qualifiedName().startsWith("com.sun.")	
				    || ((ClassDoc)superclasses.elementAt(ii-1)).qualifiedName().startsWith("javax.")	)
				{
    			   htmOut.println(((ClassDoc)superclasses.elementAt(ii-1)).qualifiedName());
	           }
	           else
	           {
                  /* cds[i] : classe en cours */
                  /* superclasses.elementAt(ii-1) : classe parent */
				  htmOut.print("<A HREF=\"");
    			  // The href is the back path derived from the current page's path, followed by
    			  // the superclass's own page path, so the link is formed relative to the current
    			  // page.
    			  htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
            	  htmOut.print( DirectoryManager.getPathToClass( ((ClassDoc)superclasses.elementAt(ii-1)) ));
				  htmOut.print("\">");
    			  htmOut.print(((ClassDoc)superclasses.elementAt(ii-1)).qualifiedName());
				  htmOut.println("</A>");
	           }
			   // The count is 3*(size-ii)+1 pairs of spaces, so each level moves 6 characters
			   // right. For a chain Object then Base, Object is followed by 2 spaces and "|", then
			   // 2 spaces and "+-" before Base. Base is followed by 8 spaces and "|", then 8
			   // spaces and "+-" before the class.
			   for ( int iii=0; iii < superclasses.size() - ii + (superclasses.size() - ii)*2 + 1; iii++)
			   {
                   htmOut.print("  ");
			   }
	           htmOut.println("|");
			   for ( int iii=0; iii < superclasses.size() - ii + (superclasses.size() - ii)*2 + 1; iii++)
			   {
                   htmOut.print("  ");
			   }
	           htmOut.print("+-");
           }
		   // The documented class is printed in bold right after the last "+-". If the chain is
		   // empty, it stands alone.
		   htmOut.bold();
           htmOut.println(cds[i].qualifiedName());
		   htmOut.boldEnd();
   		   htmOut.preEnd();
	         
	       /* Localisation + framework + module */
    	   htmOut.DSTitle1("Class Location");
           // The location block shows the -fw and -mod values with no check, so empty options
           // print empty labels.
           htmOut.br();
           htmOut.bold();
		   htmOut.print("Framework : ");
		   htmOut.boldEnd();
		   htmOut.println(currentFw);
		   htmOut.br();
		   htmOut.br();
		   htmOut.bold();
    	   htmOut.print("Module : ");
		   htmOut.boldEnd();
		   htmOut.println(currentMod);
		   htmOut.br();
		   htmOut.br();

           /* Description */
		   htmOut.DSTitle1("Class Description");
    	   htmOut.p();
		   // Only classes get the literal "class " after their modifiers; other kinds show their
		   // modifiers and name only.
		   htmOut.print(cds[i].modifiers()+" ");
   		   if ( cds[i].isClass() ) htmOut.print("class ");
		   htmOut.bold();
 		   htmOut.println(cds[i].name());
		   htmOut.boldEnd();
    	   htmOut.p();
   		   // The comment text is written raw into the HTML, so markup inside doc comments passes
   		   // through unchanged.
   		   htmOut.println( cds[i].commentText() );
    	   htmOut.p();

           // Each @excludeinterface tag text is compared with an interface's simple name.
           ClassDoc[] iList = cds[i].interfaces();
           Tag[]      excl = cds[i].tags("excludeinterface");
		   if ( iList.length > 0 )
		   {
			   htmOut.pre();
		       htmOut.bold();
   			   htmOut.println("   All Implemented Interfaces:");
	           htmOut.boldEnd();
			   for ( int ii=0; ii < iList.length; ii++ )
    		   {
    		   	  // ok becomes false when any tag text exactly equals the interface's simple name.
    		   	  // Such an interface is still listed, but as plain text rather than a link.
    		   	  boolean ok = true;
    		   	  for ( int jj=0; jj < excl.length; jj++ )
    		   	  {
        			 if ( excl[jj].text().equals(iList[ii].name()) )
        			 	ok = false;
    		   	  }
	              // asClassDoc() returns null when no ClassDoc is available for the type, and such
	              // entries are printed without a link.
	              if  (   iList[ii].asClassDoc() == null
				       || iList[ii].qualifiedTypeName().startsWith("java.")	
				       || iList[ii].qualifiedTypeName().startsWith("com.sun.")	
					   || iList[ii].qualifiedTypeName().startsWith("javax.")	
					   || ok == false )
				  {
				  	 htmOut.println(iList[ii].name());
		          }
		          else
		          {
					 htmOut.print("<A HREF=\"");
 	  		         htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	     htmOut.print( DirectoryManager.getPathToClass( iList[ii] ));
					 htmOut.print("\">");
    	      		 htmOut.print(iList[ii].name());
					 htmOut.println("</A>");
		          }
			   }
			   htmOut.preEnd();
		   }

           // traitement des tags @see
           processSeeTags(htmOut,
                          DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])),
                          cds[i].seeTags());
                          

		   // Like methods and constructors, the fields array is shared by the summary and the
		   // detail section.
		   FieldDoc[]        fields = cds[i].fields();

           // fields
		   htmOut.DSTitle2("Field Summary");
		   htmOut.table(1,"100%",3,0);
           for ( int ii=0; ii < fields.length; ii++ )
           {
           	   // A member carrying any @exclude tag is left out of its summary table and of its
           	   // detail section alike.
           	   Tag[] exclude = fields[ii].tags("exclude");
           	   if ( exclude.length == 0 )
           	   {
				   htmOut.tr();
		      	   htmOut.td();
				   htmOut.print("    ");

	              // A type is linked only when it has a ClassDoc outside the three library
	              // prefixes. typeName plus dimension rebuilds array types; for example, a
	              // String[][] field shows "String" then "[][]" with no link.
	              if  (   fields[ii].type().asClassDoc() == null
					   || fields[ii].type().qualifiedTypeName().startsWith("java.")	
					   || fields[ii].type().qualifiedTypeName().startsWith("com.sun.")	
					   || fields[ii].type().qualifiedTypeName().startsWith("javax.")	)
	              {
           		      htmOut.print(fields[ii].type().typeName());
                      htmOut.print(fields[ii].type().dimension()); 
	              }
	              else
	              {
					  htmOut.print("<A HREF=\"");
 	  		          htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	      htmOut.print( DirectoryManager.getPathToClass( fields[ii].type().asClassDoc()) );
			          htmOut.print("\">");
           		      htmOut.print(fields[ii].type().typeName());
                      htmOut.print(fields[ii].type().dimension());
					  htmOut.print("</A>");
	              }
		      	  htmOut.tdEnd();
		      	  htmOut.td();
				  htmOut.print(" ");
				  htmOut.bold();
				  htmOut.print("<A HREF=\"");
 				  htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	  // The anchor fragment is the bare field name, which must match the aName written
    	      	  // in Field Detail.
    	      	  htmOut.print( DirectoryManager.getPathToClass(cds[i]) + "#" + fields[ii].name() );
				  htmOut.print("\">");
           		  htmOut.print(fields[ii].name());
				  htmOut.print("</A>");
				  htmOut.boldEnd();
		      	  htmOut.tdEnd();
		      	  htmOut.trEnd();
           	   }
		   }
		   htmOut.tableEnd();
		   htmOut.br();

		   htmOut.DSTitle2("Constructor Summary");
		   htmOut.table(1,"100%",3,0);
           for ( int ii=0; ii < constructors.length; ii++ )
           {
           	   Tag[] exclude = constructors[ii].tags("exclude");
           	   if ( exclude.length == 0 )
           	   {
				   htmOut.tr();
		      	   htmOut.td();
				   htmOut.print("    ");
				   htmOut.bold();
				   htmOut.print("<A HREF=\"");
 				   htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	   // The fragment is the name plus flatSignature, which must equal the aName in
    	      	   // Constructor Detail for the link to land.
    	      	   htmOut.print( DirectoryManager.getPathToClass(cds[i]) + "#" + constructors[ii].name()+constructors[ii].flatSignature() );
				   htmOut.print("\">");
           		   htmOut.print(constructors[ii].name());
				   htmOut.print("</A>");
				   htmOut.boldEnd();
				   htmOut.print("(");
				   Parameter[] params = constructors[ii].parameters();
				   for ( int jj=0; jj < params.length; jj++ )
				   {
           		      // Constructor parameter types are always printed as plain text, unlike
           		      // method parameters, which may be linked.
           		      htmOut.print(params[jj].type().typeName());
                      htmOut.print(params[jj].type().dimension());
                      htmOut.print(" ");
           		      htmOut.bold();
		      		  htmOut.print(params[jj].name());
           		      htmOut.boldEnd();
           		      if ( jj + 1 < params.length ) htmOut.print(", ");
				   }
                   htmOut.println(")");
		      	   htmOut.tdEnd();
		      	   htmOut.trEnd();
           	   }
		   }
		   htmOut.tableEnd();
		   htmOut.br();


		   htmOut.DSTitle2("Method Summary");
		   htmOut.table(1,"100%",3,0);

		   for ( int ii=0; ii < methods.length; ii++ )
           {
           	   Tag[] exclude = methods[ii].tags("exclude");
           	   if ( exclude.length == 0 )
           	   {
				   htmOut.tr();
		      	   htmOut.td();
				   htmOut.print("    ");
	              // The return type follows the same link rule as field types; void and primitives
	              // have no ClassDoc and stay plain.
	              if  (   methods[ii].returnType().asClassDoc() == null
					   || methods[ii].returnType().qualifiedTypeName().startsWith("java.")	
					   || methods[ii].returnType().qualifiedTypeName().startsWith("com.sun.")	
					   || methods[ii].returnType().qualifiedTypeName().startsWith("javax.")	)
	              {
           		      htmOut.print(methods[ii].returnType().typeName());
                      htmOut.print(methods[ii].returnType().dimension()); 
	              }
	              else
	              {
					  htmOut.print("<A HREF=\"");
 	  		          htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	      htmOut.print( DirectoryManager.getPathToClass( methods[ii].returnType().asClassDoc()) );
			          htmOut.print("\">");
           		      htmOut.print(methods[ii].returnType().typeName());
                      htmOut.print(methods[ii].returnType().dimension());
					  htmOut.print("</A>");
	              }
		      	  htmOut.tdEnd();
		      	  htmOut.td();
				  htmOut.print(" ");
				  htmOut.bold();
				  htmOut.print("<A HREF=\"");
 				  htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	  // Adding the signature keeps overloads apart. For example, foo(int) and foo(int,
    	      	  // String) get the fragments "foo(int)" and "foo(int, String)".
    	      	  htmOut.print( DirectoryManager.getPathToClass(cds[i]) + "#" + methods[ii].name()+methods[ii].flatSignature() );
				  htmOut.print("\">");
           		  htmOut.print(methods[ii].name());
				  htmOut.print("</A>");
				  htmOut.boldEnd();
				  htmOut.print("(");
				  Parameter[] params = methods[ii].parameters();
				  for ( int jj=0; jj < params.length; jj++ )
				  {
	                 // Each parameter type is linked or printed plain by the same prefix and
	                 // ClassDoc test. A comma follows every parameter except the last.
	                 if  (   params[jj].type().asClassDoc() == null
				          || params[jj].type().qualifiedTypeName().startsWith("java.")	
						  || params[jj].type().qualifiedTypeName().startsWith("com.sun.")	
						  || params[jj].type().qualifiedTypeName().startsWith("javax.")	)
	                 {
	              		htmOut.print(params[jj].type().typeName());
                        htmOut.print(params[jj].type().dimension());
					}
					else
					{
					    htmOut.print("<A HREF=\"");
 	  		            htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	        htmOut.print( DirectoryManager.getPathToClass( params[jj].type().asClassDoc()) );
			            htmOut.print("\">");
           		        htmOut.print(params[jj].type().typeName());
                        htmOut.print(params[jj].type().dimension());
					    htmOut.print("</A>");
					}
           		    htmOut.print(" ");
           		    htmOut.bold();           		    
		      		htmOut.print(params[jj].name());
           		    htmOut.boldEnd();
           		    if ( jj + 1 < params.length ) htmOut.print(", ");
				  }
                  htmOut.println(")");
		      	  htmOut.tdEnd();
		      	  htmOut.trEnd();
           	   }
		   }
		   htmOut.tableEnd();
		   htmOut.br();
		   htmOut.br();

		   // The detail sections use the same exclude test as the summaries, so every summary link
		   // has a matching anchor.
		   htmOut.DSTitle2("Field Detail");
		   htmOut.p();
           for ( int ii=0; ii < fields.length; ii++ )
           {
           	   Tag[] exclude    = fields[ii].tags("exclude");
           	   // Only the first @deprecated tag is shown and recorded; any further ones are
           	   // ignored.
           	   Tag[] deprecated = fields[ii].tags("deprecated");
           	   
           	   if ( exclude.length == 0 )
           	   {
           	   		
				   // The anchor is an empty named element placed before the heading, and the
				   // summary fragments point at it.
				   htmOut.aName(fields[ii].name());				   
				   htmOut.aEnd();
				   htmOut.h3(fields[ii].name());
		      	   htmOut.pre();
		      	   htmOut.print("    ");

	              if  (   fields[ii].type().asClassDoc() == null
					   || fields[ii].type().qualifiedTypeName().startsWith("java.")	
					   || fields[ii].type().qualifiedTypeName().startsWith("com.sun.")	
					   || fields[ii].type().qualifiedTypeName().startsWith("javax.")	)
	              {
           		      htmOut.print(fields[ii].type().typeName());
                      htmOut.print(fields[ii].type().dimension()); 
	              }
	              else
	              {
					  htmOut.print("<A HREF=\"");
 	  		          htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	      htmOut.print( DirectoryManager.getPathToClass( fields[ii].type().asClassDoc()) );
			          htmOut.print("\">");
           		      htmOut.print(fields[ii].type().typeName());
                      htmOut.print(fields[ii].type().dimension());
					  htmOut.print("</A>");
	              }

				  htmOut.print(" ");
				  htmOut.bold();
				  htmOut.print(fields[ii].name());
				  htmOut.boldEnd();
		      	  htmOut.preEnd();

                  // The comment text is printed after the preformatted block closes, so it renders
                  // as normal HTML.
                  htmOut.print(fields[ii].commentText());

		      	  htmOut.p();
		      	  if ( deprecated.length > 0 )
		      	  {
                     htmOut.bold();
		  		     htmOut.print("Deprecated. ");
			   	     htmOut.boldEnd();
			  	     htmOut.print(deprecated[0].text());
			  	     htmOut.br();

				     // For example, a deprecated field count in class Box of package p produces
				     // the record "field:p:Box:count:text:".
				     deprecatedOut.print("field:");
				     deprecatedOut.print(cds[i].containingPackage().name()+":");
           	         deprecatedOut.print(cds[i].name()+":");
           	         deprecatedOut.print(fields[ii].name()+":");
           	         // Newlines in the deprecation text become spaces, so each record stays on a
           	         // single line of the file.
           	         deprecatedOut.print(deprecated[0].text().replace('\n',' ')+":");
           	         deprecatedOut.println();
		      	  }
				  htmOut.hr();
           	   }
		   }

           htmOut.DSTitle2("Constructor Detail");
		   htmOut.p();
		   
		   for ( int ii=0; ii < constructors.length; ii++ )
           {
           	   Tag[] exclude    = constructors[ii].tags("exclude");
           	   Tag[] deprecated = constructors[ii].tags("deprecated");
           	   
           	   if ( exclude.length == 0 )
           	   {
				   // This anchor must stay identical to the summary fragment built from the same
				   // two strings.
				   htmOut.aName(constructors[ii].name()+constructors[ii].flatSignature());
				   htmOut.aEnd();
				   htmOut.h3(constructors[ii].name());
		      	   htmOut.pre();
		      	   htmOut.print("    ");

				   htmOut.bold();
				   htmOut.print(constructors[ii].name());
				   htmOut.boldEnd();
				   htmOut.print("(");
				   Parameter[] params = constructors[ii].parameters();
				   for ( int jj=0; jj < params.length; jj++ )
				   {
           		      htmOut.print(params[jj].type().typeName());
                      htmOut.print(params[jj].type().dimension());
                      htmOut.print(" ");
           		      htmOut.bold();
		      		  htmOut.print(params[jj].name());
           		      htmOut.boldEnd();
           		      if ( jj + 1 < params.length ) htmOut.print(", ");
				   }
                   htmOut.println(")");

				  htmOut.println("");
		      	  htmOut.preEnd();

                  htmOut.print(constructors[ii].commentText());

		      	  htmOut.p();
		      	  if ( deprecated.length > 0 )
		      	  {
                      htmOut.bold();
			 	      htmOut.print("Deprecated. ");
				      htmOut.boldEnd();
			  	      htmOut.print(deprecated[0].text());
			  	      htmOut.br();

				     deprecatedOut.print("constructor:");
				     deprecatedOut.print(cds[i].containingPackage().name()+":");
           	         deprecatedOut.print(cds[i].name()+":");
           	         deprecatedOut.print(constructors[ii].name()+constructors[ii].flatSignature()+":");
           	         deprecatedOut.print(deprecated[0].text().replace('\n',' ')+":");
           	         deprecatedOut.println();
		      	  }
				  // The parameter list is emitted only when @param tags exist; processParamTags
				  // returns early otherwise.
				  processParamTags(htmOut,constructors[ii].paramTags());
				  htmOut.hr();
		      	  
           	   }
		   }

           htmOut.DSTitle2("Method Detail");
		   htmOut.p();
           for ( int ii=0; ii < methods.length; ii++ )
           {
           	   Tag[] exclude    = methods[ii].tags("exclude");
           	   Tag[] deprecated = methods[ii].tags("deprecated");
           	   
           	   if ( exclude.length == 0 )
           	   {
				   // Method anchors repeat the name-plus-signature scheme used by the Method
				   // Summary hrefs.
				   htmOut.aName(methods[ii].name()+methods[ii].flatSignature());
				   htmOut.aEnd();
				   htmOut.h3(methods[ii].name());
		      	   htmOut.pre();
		      	   htmOut.print("    ");

	              if  (   methods[ii].returnType().asClassDoc() == null
					   || methods[ii].returnType().qualifiedTypeName().startsWith("java.")	
					   || methods[ii].returnType().qualifiedTypeName().startsWith("com.sun.")	
					   || methods[ii].returnType().qualifiedTypeName().startsWith("javax.")	)
	              {
           		      htmOut.print(methods[ii].returnType().typeName());
                      htmOut.print(methods[ii].returnType().dimension()); 
	              }
	              else
	              {
					  htmOut.print("<A HREF=\"");
 	  		          htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	      htmOut.print( DirectoryManager.getPathToClass( methods[ii].returnType().asClassDoc()) );
			          htmOut.print("\">");
           		      htmOut.print(methods[ii].returnType().typeName());
                      htmOut.print(methods[ii].returnType().dimension());
					  htmOut.print("</A>");
	              }

				  htmOut.print(" ");
				  htmOut.bold();
				  htmOut.print(methods[ii].name());
				  htmOut.boldEnd();
				  htmOut.print("(");
				  Parameter[] params = methods[ii].parameters();
				  for ( int jj=0; jj < params.length; jj++ )
				  {
	                 if  (   params[jj].type().asClassDoc() == null
				          || params[jj].type().qualifiedTypeName().startsWith("java.")	
						  || params[jj].type().qualifiedTypeName().startsWith("com.sun.")	
						  || params[jj].type().qualifiedTypeName().startsWith("javax.")	)
	                 {
	              		htmOut.print(params[jj].type().typeName());
                        htmOut.print(params[jj].type().dimension());
					}
					else
					{
					    htmOut.print("<A HREF=\"");
 	  		            htmOut.print( DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])) );
    	      	        htmOut.print( DirectoryManager.getPathToClass( params[jj].type().asClassDoc()) );
			            htmOut.print("\">");
           		        htmOut.print(params[jj].type().typeName());
                        htmOut.print(params[jj].type().dimension());
					    htmOut.print("</A>");
					}
           		    htmOut.print(" ");
           		    htmOut.bold();           		    
		      		htmOut.print(params[jj].name());
           		    htmOut.boldEnd();
           		    if ( jj + 1 < params.length ) htmOut.print(", ");
				  }
                  htmOut.println(")");

				  htmOut.println("");
		      	  htmOut.preEnd();

                  htmOut.print(methods[ii].commentText());

		      	  htmOut.p();
		      	  if ( deprecated.length > 0 )
		      	  {
                      htmOut.bold();
			 	      htmOut.print("Deprecated. ");
				      htmOut.boldEnd();
			  	      htmOut.print(deprecated[0].text());
			  	      htmOut.br();

				     // Deprecated methods are labelled "methode:", and readers of the deprecated
				     // file must match this exact label.
				     deprecatedOut.print("methode:");
				     deprecatedOut.print(cds[i].containingPackage().name()+":");
           	         deprecatedOut.print(cds[i].name()+":");
           	         deprecatedOut.print(methods[ii].name()+methods[ii].flatSignature()+":");
           	         deprecatedOut.print(deprecated[0].text().replace('\n',' ')+":");
           	         deprecatedOut.println();
		      	  }
				  processParamTags(htmOut,methods[ii].paramTags());

	              // Only the first @return tag's text is printed.
	              Tag[]    returns = methods[ii].tags("return");
				  if ( returns.length > 0 )
				  {
                      // The Returns block mirrors the nested dl/dt/dd layout of the see-also and
                      // parameter blocks, and its four list and definition end calls close it in
                      // reverse order.
                      htmOut.dl();
                      htmOut.dt();
                      htmOut.bold();
                      htmOut.print("Returns:");
                      htmOut.boldEnd();
                      htmOut.dtEnd();
                      htmOut.dd();
                      htmOut.dl();
                      htmOut.dt();
                      htmOut.dtEnd();
                      htmOut.dl();
		              htmOut.print(returns[0].text());
                      htmOut.dlEnd();
                      htmOut.dlEnd();
                      htmOut.ddEnd();
                      htmOut.dlEnd();
				  }
			      // traitement des tags @see
                  processSeeTags(htmOut,
                          DirectoryManager.getBackPath( DirectoryManager.getPathToClass(cds[i])),
                          methods[ii].seeTags());
                          
				  // A rule separates one member's detail from the next.
				  htmOut.hr();				  
		      	  
           	   }
		   }

		   htmOut.br();
		   // A fixed footer line is written at the bottom of every page.
		   htmOut.print("Copyright "+'\u00A9'+" 2000, Example Software. All rights reserved");
		   htmOut.br();

		   // The page is flushed before close so that buffered output reaches the file.
		   htmOut.htmlEnd();
		   htmOut.flush();
		   htmOut.close();

	        }
	        catch(Exception e)
	        {
	    	   // The exception is printed and the page closed, and the loop continues with the
	    	   // next class. A control line written before the failure stays in the control file.
	    	   System.out.println(e.toString());
	    	   if ( htmOut != null )
	    	   {
	    		   htmOut.close();
	    	   }
        	}
		}

		// The side files stay open across all classes and are closed only here, after the loop.
		infoOut.flush();
		infoOut.close();
		
		deprecatedOut.flush();
		deprecatedOut.close();
		
		contentOut.flush();
		contentOut.close();

	}

	/**
	 * Each entry holds the option name in opt[0] and its single value in opt[1], as optionLength
	 * declares. A repeated option overwrites the earlier value, so the last occurrence wins.
	 */
	private static void readOptions(String[][] options) 
	{
        for(int i = 0; i < options.length; i++){
        	String[] opt = options[i];
        	if(opt[0].equals("-d")) 
        		dirName = opt[1];
        	if(opt[0].equals("-control")) 
        		controlName = opt[1];
        	if(opt[0].equals("-fw")) 
        		currentFw = opt[1];
        	if(opt[0].equals("-mod")) 
        		currentMod = opt[1];
        }
    }
	
    /**
     * A return of 2 tells javadoc that the option takes one value, and 0 marks the option as
     * unknown to this doclet.
     */
    public static int optionLength(String option) 
    {
		if(option.equals("-d")) return 2;
		if(option.equals("-control")) return 2;
		if(option.equals("-fw")) return 2;
		if(option.equals("-mod")) return 2;
		return 0;
    }
	
    /**
     * The result is true as soon as any one of the four options appears; the others keep the
     * defaults set in start.
     */
    public static boolean validOptions(String[][] options, 
				      DocErrorReporter reporter) 
	{
		boolean optionsOK = false;
		
        for(int i = 0; i < options.length; i++){
        	String[] opt = options[i];
        	if(opt[0].equals("-d") || opt[0].equals("-control") || opt[0].equals("-fw") || opt[0].equals("-mod")) 
				optionsOK = true;
        }
        
        if(optionsOK == true) 
			return true;
			
		// If none of the four options is present, an error is reported and false is returned, so
		// javadoc does not call start.
		reporter.printError(" -d directory ...");
	
		return false;
    }
    
    /**
     * This returns the instance itself; the static methods never use it.
     */
    public Doclet This() 
    {
		return this;
	}
    
    /**
     * pathOut is the back path from the current page, prefixed to each target page path. An empty
     * tag array writes nothing, not even the heading.
     */
    public static void processSeeTags(DocWriter docout, String pathOut, SeeTag[] sTag)
    {

    	if ( sTag.length > 0 )
	      {
	        docout.dl();
	        docout.dt();
	        docout.bold();
	        docout.print("See Also:");
	        docout.boldEnd();
	        docout.dtEnd();
	        docout.dd();
	        docout.dl();

	        for (int it=0; it < sTag.length; it++ )
	        {
	          docout.dt();
	          docout.dtEnd();
	          docout.dd();

	          // A tag whose class could not be resolved is printed as plain text with no link.
	          if ( sTag[it].referencedClass() != null )
	          {
	        	docout.print("<A HREF=\"");
	            docout.print( pathOut );
	            docout.print( DirectoryManager.getPathToClass( sTag[it].referencedClass()) );
	            // The member name, when present, is appended as the fragment after the target page
	            // path.
	            if ( sTag[it].referencedMemberName() != null )
	            {
	              docout.print( "#" );
	              docout.print( sTag[it].referencedMemberName() );
	            }
	            docout.print("\">");
	            docout.print( sTag[it].text() );
	            docout.println("</A>");
	          }
	          else
	          {
	             docout.print(sTag[it].text());
	          }
	          docout.ddEnd();
	        }
	        docout.dlEnd();
	        docout.ddEnd();
	        docout.dlEnd();
	      }
    }
    
    /**
     * The early return keeps an empty "Parameters:" heading out of the page.
     */
    public static void processParamTags(DocWriter docout, ParamTag[] pTag)
    {

       if ( pTag.length <= 0 ) return;

       docout.dl();
       docout.dt();
       docout.bold();
       docout.print("Parameters:");
       docout.boldEnd();
       docout.dtEnd();
       docout.dd();
       docout.dl();

       // Each tag puts the parameter name in code style inside a dt and the comment in the
       // following dd, in the order the tags were written.
       for ( int it=0; it < pTag.length; it++ )
       {
         docout.dt();
         docout.code();
         docout.print(pTag[it].parameterName());
         docout.codeEnd();
         docout.dtEnd();
         docout.dd();
         docout.print(pTag[it].parameterComment());
         docout.ddEnd();
       }
       docout.dlEnd();
       docout.ddEnd();
       docout.dlEnd();
    }
}
