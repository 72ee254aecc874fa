/*
 * Gives XStream a CDATA-aware pretty-printing writer for every output stream, so the shared
 * instance in XstreamUtil emits CDATA where required.
 */
package com.sylarix.app.util.xstream.util;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

/**
 * xstream 驱动,创建支持CDATA输出的Writer
 *
 */
class CdataXppDriver extends XppDriver{
    public HierarchicalStreamWriter createWriter(Writer out)
    {
        return new CdataPrettyPrintWriter(this,out);
    }
}
