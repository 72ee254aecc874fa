/*
 * Writes XStream output with indentation and wraps a node's text in CDATA when the global switch
 * is on, or when the node name matches an annotated field of the first serialised class or one of
 * its superclasses; startNode makes that choice for each node and writeText applies it.
 */
package com.sylarix.app.util.xstream.util;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

/**
 * xstream 输出Writer,按需将节点文本用CDATA包装
 *
 */
class CdataPrettyPrintWriter extends PrettyPrintWriter {
    @SuppressWarnings("unused")
	private final CdataXppDriver driver;
    CdataPrettyPrintWriter( CdataXppDriver driver, Writer out )
    {
        super( out );
        this.driver = driver;
    }
    boolean cdata = false;
    Class<?> targetClass = null;

    @SuppressWarnings("rawtypes")
	public void startNode( String name, Class clazz )
    {
        super.startNode( name, clazz );
        // Only the first node sets targetClass, so every nested node name is looked up in the root
        // class hierarchy, not in the nested object's class.
        if ( this.targetClass==null )
        {
            this.targetClass = clazz;
        }
        cdata = XstreamUtil.needCDATA( this.targetClass, name );
    }

    protected void writeText( QuickWriter writer, String text )
    {
        if ( XstreamUtil.CDATA_ALL )
        {
            writer.write( XstreamUtil.cDATA( text ) );
        }
        else
        {
            if ( cdata )
            {
                writer.write( XstreamUtil.cDATA( text ) );
            }
            else
            {
                super.writeText( writer, text );
            }
        }
    }
}
