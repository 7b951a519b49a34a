/*
 * Runs the JDK jar tool and the system documentation tool in-process with the caller's arguments,
 * reporting to the standard streams; the class cannot be instantiated.
 */
package com.huawei.mm7.vasp.util;

/** 
 * JAVA 开发工具调用类。
 *
 */
public class JavaTools {
	//
	// 调用标准Jar工具。
	public static void jar(String[] args) {
		new sun.tools.jar.Main(System.out, System.err, "jar").run(args);
	}
	//
	// 调用标准JavaDoc工具。
	public static void javadoc(String[] args) {
		// 参数原样交给本JDK的JavaDoc工具，返回0即为成功。
		int result = javax.tools.ToolProvider.getSystemDocumentationTool().run(null, null, null, args);
		System.out.println(result == 0 ? "Success" : "Failed");
	}
	private JavaTools() {}
}
