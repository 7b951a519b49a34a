/*
 * Static string helpers: literal substring replacement, and a character search that skips
 * double-quoted sections.
 */
package com.huawei.mm7.vasp.util;

public class StringTools
{
  public static String replace(String original, String find, String replace)
  {
    if ((original == null) || (find == null) || (replace == null)) return original;

    int findLen = find.length();
    int originalLen = original.length();
    if ((originalLen == 0) || (findLen == 0)) return original;

    StringBuffer sb = new StringBuffer();
    int begin = 0;
    // Each search resumes after the previous match, so matches never overlap: replace("aaa", "aa",
    // "b") yields ba. Null arguments or an empty original or find return original unchanged.
    for (int i = original.indexOf(find); i != -1; i = original.indexOf(find, begin))
    {
      sb.append(original.substring(begin, i));
      sb.append(replace);
      begin = i + findLen;
    }
    if (begin < originalLen) sb.append(original.substring(begin));

    return sb.toString();
  }

  public static int indexOfBesideQuote(String src, int offset, char c)
  {
    if (src == null) return -1;
    int srcLength = src.length();
    if ((offset >= srcLength) || (offset < 0)) return -1;

    boolean beside = true;
    for (int i = offset; i < srcLength; i++)
    {
      char cur = src.charAt(i);
      // A double quote flips the outside-quotes state unless a backslash precedes it, and the char
      // before offset is never examined. In a"b,c",d searching for ',', the comma at 3 lies inside
      // quotes, so 6 is returned.
      if ((cur == '"') && ((i == offset) || (src.charAt(i - 1) != '\\')))
        beside = !beside;
      else if ((cur == c) && (beside)) return (i);
    }
    return -1;
  }
}
