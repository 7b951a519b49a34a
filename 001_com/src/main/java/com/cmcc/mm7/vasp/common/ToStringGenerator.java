/*
 * Prints source text for a toString() method built from a class's declared fields, found by
 * reflection. The first argument names one class to load and print at once. An optional second
 * argument names a folder under the class path; each .class file there is turned into a class name
 * and handled the same way, with all their text gathered into one buffer and printed at the end.
 */
package com.cmcc.mm7.vasp.common;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;

/**
 * 为类生成toString()方法
 */
public class ToStringGenerator{
  /**
   * Constructor.
   */
  public ToStringGenerator(){
  }

  /**
   * 为类生成toString()方法
   * @param args
   */
  public static void main(String[] args){
    boolean bFileExist = false;
    /**
     * 获取结果文件描述对象
     */
    if (!args[0].equals("") || args[0] != null){
      try{
        Class c = Class.forName(args[0]);
        // getDeclaredFields covers every field declared in the class, whatever its access, but
        // none inherited from superclasses.
        Field f[] = c.getDeclaredFields();
        StringBuffer strOutputBuffer = new StringBuffer();
        strOutputBuffer.append(c.toString());
        strOutputBuffer.append("\n");
        strOutputBuffer.append("  public String toString()");
        strOutputBuffer.append("\n");
        strOutputBuffer.append("  {");
        strOutputBuffer.append("\n");
        strOutputBuffer.append("    StringBuffer sb = new StringBuffer();");
        strOutputBuffer.append("\n");
        if (f != null){
          for (int i = 0; i < f.length; i++){
            // Field.toString ends with the declaring class and the field name, as in "private int
            // com.a.B.count", so the text after the last dot is the bare name "count".
            int index = f[i].toString().lastIndexOf(".");
            String strFieldName = f[i].toString().substring(index + 1);

            // Each field becomes a line like sb.append("count="+count); in the generated method.
            strOutputBuffer.append("    sb.append(\"" + strFieldName + "=\"+" + strFieldName + ");");
            strOutputBuffer.append("\n");
          }
        }
        strOutputBuffer.append("    return sb.toString();");
        strOutputBuffer.append("\n");
        strOutputBuffer.append("  }");
        System.out.println(strOutputBuffer);
      }
      catch (ClassNotFoundException e){
        System.err.println(e);
      }
    }

    /**
     * 获取指定路径中的所有用类描述文件
     */
    if (args.length > 1 && !args[1].equals("")){
      // The folder is found by appending args[1] directly to java.class.path, so this works when
      // the class path is a single directory that args[1] extends.
      String strAbstractPath = System.getProperty("java.class.path");

      File files = new File(strAbstractPath + args[1]);
      File[] file = files.listFiles(new FileFilter(){
        public boolean accept(File f){
          // Keeps any entry whose path contains ".class" after its first character.
          if (f.toString().indexOf(".class") > 0){
            return true;
          }
          return false;
        }});

      // A missing folder, for which listFiles gives null, or one with no matching files ends the
      // program with nothing printed for this part.
      if(file == null || file.length <= 0){
        return;
      }

      StringBuffer strOutputBuffer = new StringBuffer();
      for (int i = 0; i < file.length; i++){
        try{
          // The path must contain "classes" and the system's separator; offset 8 skips that
          // marker. For example, ".../classes/com/a/B.class" becomes "com/a/B" and then "com.a.B".
          int index1 = file[i].toString().indexOf("classes" + File.separator);
          int index2 = file[i].toString().indexOf(".class");
          String strFileName = file[i].toString().substring(index1 + 8, index2);
          strFileName = strFileName.replace(File.separatorChar,'.');

          Class c = Class.forName(strFileName);
          Field f[] = c.getDeclaredFields();
          strOutputBuffer.append("\n");
          strOutputBuffer.append("\n");
          strOutputBuffer.append(c.toString());
          strOutputBuffer.append("\n");
          strOutputBuffer.append("  public String toString()");
          strOutputBuffer.append("\n");
          strOutputBuffer.append("  {");
          strOutputBuffer.append("\n");
          strOutputBuffer.append("    StringBuffer sb = new StringBuffer();");
          strOutputBuffer.append("\n");
          if (f != null){
            for (int j = 0; j < f.length; j++){
              int index = f[j].toString().lastIndexOf(".");
              String strFieldName = f[j].toString().substring(index + 1);

              strOutputBuffer.append("    sb.append(\"" + strFieldName + "=\"+" + strFieldName + ");");
              strOutputBuffer.append("\n");
            }
          }
          strOutputBuffer.append("    return sb.toString();");
          strOutputBuffer.append("\n");
          strOutputBuffer.append("  }");
        }
        catch (ClassNotFoundException e){
          System.err.println(e);
          // The first class that cannot be loaded ends the program before the buffer is printed,
          // so output for classes already handled is lost.
          System.exit(1);
        }
      }
      System.out.println(strOutputBuffer);
    }
  }
}
