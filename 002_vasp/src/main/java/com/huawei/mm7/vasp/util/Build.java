/*
 * Builds the release archives from the current working directory with the JDK tools. main runs its
 * steps in a fixed order: it deletes leftover files, packs compiled classes into plat.jar,
 * generates Javadoc into doc and zips it, then removes the compiled classes and packs the sources
 * into src.zip. Every path is relative to the directory the program is started in, and the helpers
 * come from FileTools, JavaTools, Tools and Debug.
 */
package com.huawei.mm7.vasp.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sun.tools.jar.Main;

/**
 * <p>Title: </p>
 *
 * <p>Description: 生成一个部署包文件，目前实现为本地生成，即删除无用的文件，然后形成压缩文件。
 * 需要tools.jar</p>
 *
 */

public class Build {
    public Build() {
    }

    public static void main(String[] args) throws Exception{
        System.out.println("开始时间："+Tools.getTimeString());
        long t1 = System.currentTimeMillis();

        // 删除目录下不需要的文件
        System.out.println("删除无用文件......");
        // Suffixes are matched against the canonical path with '/' separators, so "/vssver.scc"
        // matches a file named exactly vssver.scc but not myvssver.scc.
        deleteUnused(new File("."),new String[]{"/vssver.scc","/WS_FTP.LOG",".bak","webroot/WEB-INF/work"});

        // 生成安装文件
        System.out.println("正在生成安装程序......");
        // Must run before the classes folder is deleted below, because it copies the compiled
        // classes.
        installPackage();


        // 生成javadoc
        System.out.println("正在生成JavaDoc文档......");
        buildJavadoc();

        // 生成doc.zip
        System.out.println("正在将JavaDoc文档打包......");
        JavaTools.jar(new String[]{"cvf","src.zip","bin","conf","lib","webroot","javasrc"});
        packDoc();

        // 生成源程序的压缩包
        System.out.println("正在生成源程序包......");
        System.out.println("删除目录webroot/WEB-INF/classes");
        // 删除class目录以避免重复文件
        FileTools.deltree(new File("webroot/WEB-INF/classes"));
        JavaTools.jar(new String[]{"cvf","src.zip","bin","conf","lib","webroot","javasrc"});

        System.out.println("结束时间："+Tools.getTimeString());
        // Integer division truncates, so 2500 ms is printed as 2 seconds.
        System.out.println("耗时："+((System.currentTimeMillis()-t1)/1000)+"秒");

        System.out.flush();
    }
    /**
     * 生成javadoc文档
     */
    private static void buildJavadoc(){
        new File("doc").mkdir();

        final File src = new File("javasrc");
        // FileTools.contains accepts the folders that hold .java files. The +1 skips the separator
        // after "javasrc", e.g. the folder "javasrc/com/a" becomes the package "com.a".
        final int len = src.getPath().length()+1;
        // The set merges duplicate packages; Javadoc receives them in set order, not sorted.
        final Set pkg = new HashSet();
        FileTools.find(src,new FileFilter(){
            private final int prefixLength = len;
            private final Set pkgSet = pkg;
            public boolean accept(File f){
            // 如果是java文件则加入集合中
                if(FileTools.contains(f,".java")){
                    String path = f.getPath();
                    path = path.substring(prefixLength);
                    path = path.replace('\\','.');
                    path = path.replace('/','.');
                    pkgSet.add(path);
                }
                // Every file is rejected; the packages are collected as a side effect of the
                // visit.
                return false;
            }
        });
        Debug.dump(pkg.toString());

        // 执行JavaDoc命令
        String[] args = new String[pkg.size()+8];
        args[0] = "-sourcepath";
        args[1] = "javasrc";
        args[2] = "-classpath";
        args[3] = System.getProperty("java.class.path");
        args[4] = "-footer";
        args[5] = "Copyright &#169; <a href='http://www.vendor.example'>Example Technologies Co.,Ltd.</a>";
        args[6] = "-d";
        args[7] = "doc";

        Iterator i = pkg.iterator();
        for(int j=8,max=pkg.size()+8;j<max;j++){
            args[j] = (String)i.next();
        }

        JavaTools.javadoc(args);
    }
    /**
     * 生成安装包plat.jar
     */
    private static void installPackage()throws IOException{
        // 备份执行文件
        FileTools.copytree(new File("webroot/WEB-INF/classes/com"),
            new File("com"),true);
        // Runs the JDK jar tool in this process; the "m" option takes conf/install.mf, named after
        // the jar, as the manifest.
        new Main(System.out, System.err, "jar").run(new String[]{
            "cvfm","plat.jar","conf/install.mf",
            "bin","conf","lib","webroot","work","com",});
        // 删除多出来的class
        FileTools.deltree(new File("com"));

    }

    private static void packDoc()throws IOException{
        // Zips the whole doc folder written by buildJavadoc.
        new Main(System.out, System.err, "jar").run(new String[]{
            "cvf","doc.zip","doc"});
    }
    /**
     * 执行系统命令
     * @param command String
     * @return int
     */
    private static int exec(String command){
        // One 5 KB buffer is reused for both stdout and stderr.
        byte[] buf = new byte[5*1024];
        InputStream is = null;
        InputStream es = null;
        OutputStream os = null;
        Process p = null;
        int i = 0;
        try{
            p = Runtime.getRuntime().exec(command);
            is = p.getInputStream();
            os = p.getOutputStream();
            es = p.getErrorStream();


            // Each pass copies whatever output is ready, then asks for the exit code; exitValue
            // throws IllegalThreadStateException while the process runs, so the loop repeats until
            // it ends.
            while(true){
                if(es.available()>0){
                    i = es.read(buf);
                    if(i>0)
                        System.err.write(buf,0,i);
                }
                if(is.available()>0){
                    i = is.read(buf);
                    if(i>0)
                        System.out.write(buf,0,i);
                }

                try{
                    return p.exitValue();
                }catch(IllegalThreadStateException ex){
                    //要执行的程序还没有终止
                    continue;
                }
            }
        }catch(Exception ex){
           ex.printStackTrace();
           // -1 is returned when the command cannot be started or a stream read fails.
           i = -1;
        } finally{
           // Each stream is closed in its own try so one failure, or a null stream left by a
           // failed exec, does not stop the others.
           try{
               is.close();
           }catch(Exception ex){}
           try{
               os.close();
           }catch(Exception ex){}
           try{
               es.close();
           }catch(Exception ex){}

        }
        return i;
    }


/**
    * <p>此方法将删除当前目录下路径以指定后缀结尾的文件或目录</P>
    * @param root 未使用，总是从当前目录开始查找
    * @param suffixes 无用文件的后缀列表，包括路径
    */
   private static void deleteUnused(File root,final String[] suffixes){
       // The search always starts at the current directory; the root argument is not read.
       FileTools.find(new File("."),new FileFilter(){
           private final String[] suffixList;
           {
               this.suffixList = suffixes;
           }
           public boolean accept(File f){
               String fileName = "";
               String unixName = "";
               // If the canonical path fails, unixName stays empty and no suffix matches, so
               // nothing is deleted.
               try{
                   fileName = f.getCanonicalPath();
                   unixName = fileName.replace('\\','/');
               }catch(IOException ex){}

               // 检查后缀名
               for(int i=0;i<suffixList.length;i++){
                   if(unixName.endsWith(suffixList[i])){
                       System.out.print("删除："+fileName);
                       FileTools.deltree(f);
                       // Existence is checked after deltree to report success or failure.
                       if(f.exists()){
                           System.out.println(" 失败");
                       }else{
                           System.out.println(" 成功");
                       }
                   }
               }
               return false;
           }
       });
   }
}
