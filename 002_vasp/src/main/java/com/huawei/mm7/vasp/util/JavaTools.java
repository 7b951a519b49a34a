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
		java.util.List list = new java.util.ArrayList(20);
		boolean setDoclet = false;
		for (int i = 0; i < args.length; i++) {
			if ("-doclet".equals(args[i])) {
				HackDoclet.doclet = args[i + 1];
				args[i + 1] = "com.huawei.mms.util.JavaTools$HackDoclet";
				setDoclet = true;
			}
			list.add(args[i]);
		}
		if (!setDoclet) {
			HackDoclet.doclet = "com.sun.tools.doclets.standard.Standard";
			list.add(0, "com.huawei.mms.util.JavaTools$HackDoclet");
			list.add(0, "-doclet");
		}
		args = new String[list.size()];
		for (int i = 0; i < args.length; i++) {
			args[i] = (String)list.get(i);
		}
		try {
			com.sun.tools.javadoc.Main.main(args);
		} catch (HackDocletException ex) {
			System.out.println("Success");
			return;
		}
		System.out.println("Failed");
	}
	private JavaTools() {}
	//
	// 打印堆栈时重新抛出自身，使异常能穿出javadoc工具，
	// 由javadoc()捕获后判断执行完成。
	// HACK代码。
	//
	private static class HackDocletException extends RuntimeException {
		public void printStackTrace() {
			throw this;
		}
	}
	//
	// 代理Doclet，通过反射将调用转给实际的doclet。
	// HACK代码。
	//
	public static class HackDoclet extends com.sun.javadoc.Doclet {
		static String doclet;
		static Throwable t;
		
		public static boolean start(com.sun.javadoc.RootDoc doc) {
			try {
				try {
					Class c = Class.forName(doclet);
					java.lang.reflect.Method[] mm = c.getMethods();
					java.lang.reflect.Method m = mm[0];
					m.invoke(null, new Object[] {doc});
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} catch (Throwable e) {
				throw new HackDocletException();
			}
			throw new HackDocletException();
		}

		public static int optionLength(String s) {
			try {
				Class c = Class.forName(doclet);
				java.lang.reflect.Method m = c.getMethod("optionLength", new Class[]{s.getClass()});
				Integer ret = (Integer)m.invoke(null, new Object[] {s});
				return ret.intValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return 0;
		}

		public static boolean validOptions(String[][] args,
				com.sun.javadoc.DocErrorReporter der) {
			try {
				java.lang.reflect.Method m = null;
				
				Class c = Class.forName(doclet);
				java.lang.reflect.Method[] mm = c.getMethods();
				for (int i = 0; i < mm.length; i++) {
					if (mm[i].getName().equals("validOptions")) {
						m = mm[i];
						break;
					}
				}
				Boolean ret = (Boolean)m.invoke(null, new Object[] {args, der});
				return ret.booleanValue();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return false;
		}
	}
}
