/*
 * Checks three behaviours of the common content types: two addresses are equal whether or not one
 * has a display name, a content-type parameter is read back as text, and how a content with
 * sub-contents prints.
 */
package com.huawei.mm7.vasp.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ContentTest
{
    @Test
    public void equalAddressesAreOneKey()
    {
        // The raw HashSet has size 1 only if both addresses agree in equals and hashCode.
        assertEquals(1, new HashSet(Arrays.asList(new MMAddress("a@b.example"), new MMAddress("Name <a@b.example>"))).size());
    }

    @Test
    public void aParameterParsedAsANumberReadsAsText()
    {
        assertEquals("1", new MMContentType("multipart/related; start=1").getParameter("start"));
    }

    @Test
    public void aContentPrintsItsTextAndAParentWithoutDataNothing()
    {
        MMContent parent = new MMContent();
        parent.addSubContent(MMContent.createFromString("hello"));

        assertEquals("hello", parent.getSubContents().get(0).toString());
        assertEquals("", parent.toString());
    }
}
