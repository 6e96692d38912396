package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LCAJLifecycleXMLMsgsReader {
    private Vector                  _msgVector      = null;
    private Stack                   _elementStack   = null;

    private    String               _msgElement     = "Msg";
    private    String               _msgStr         = null;
    
    /**
     * SAX callbacks write straight into the enclosing reader's fields, so one reader instance
     * should parse one stream at a time.
     */
    private static class  LifecycleGraphContentHandler extends DefaultHandler {

	    private final LCAJLifecycleXMLMsgsReader		_reader;
	
    /**
     * XML Content Handler
     * @param r the LCAJLifecycleXMLMsgsReader
     */
    LifecycleGraphContentHandler(LCAJLifecycleXMLMsgsReader r) {
        super();
       _reader = r;
    }
    
        
        /**
         * Only Msg elements are pushed onto the stack. Other elements are never pushed.
         */
        public void startElement(String uri,String lName,String qName,Attributes attrs) {
        	try {
            //	 get the element name
    
	        String name = (null != lName && lName.length() > 0) ? lName : qName;
        
            // 	 if the element is Msg , push into stack
        
            if (null != name && _reader._msgElement.equals(name))
            {
            	// 	 initialize the element stack
         
                if (null == _reader._elementStack)
                	_reader._elementStack = new Stack();
                 
                // 	 push the element name to the stack
         
                _reader._elementStack.push(name);
         	}
            } catch (Exception e) {
            	System.out.println("Exception in start Element ");
	    
            	e.printStackTrace();
         	}
         
         }
         
         /**
          * Text is collected only while a Msg is the open element. Text of a Msg nested in another
          * element is still collected, because other elements are not tracked.
          */
         public void characters(char[] ch,int start,int length) {
         
         	//	 If there are no element in Stack then return
         		
         	if(null == _reader._elementStack || _reader._elementStack.isEmpty())
         	    return;
         		
         	//	 If the top of the stack is not equal to "Msg"just return
         		
         	if(null == _reader._elementStack.peek())
         		return;
         				
         	if (!_reader._elementStack.peek().equals(_reader._msgElement))
         	        return;
	
            try {
		
            	String   str    = new String(ch,start,length);
                String   result = "";
               
                // Strips LF, CR and TAB but keeps spaces. For example, "a\n\tb" becomes "ab".
                for (int i = 0; i < str.length(); i++) {
    
              	//	 remove all line feed, carriage return and tab characters
                
					if((str.charAt(i) != '\n') &&(str.charAt(i) != '\r') 
                    		 && (str.charAt(i) != '\t') ) {
                                                                               
			            
		              	result = result + str.charAt(i);       
		         	}   
                 }
         
	             // Chunks that are empty after stripping are skipped. The "\n" check can never
	             // match, because line feeds were already removed.
	             if(result.compareTo("") == 0 || result.compareTo("\n") == 0 )    
	        	     return;   
                 
                // 	 check if the top of the stack is the element we are reading which is Msg

                if (null != result && _reader._elementStack.peek().equals(_reader._msgElement)) {
	                 
	                if (null == _reader._msgStr) {
		    
		    			_reader._msgStr   = result;
					} else {
	                    
						// SAX may split one text node across several characters calls, so the
						// chunks are concatenated until the element ends.
						_reader._msgStr = _reader._msgStr + result;
					}
                }
            } catch (Exception e) {
        	    
        	    System.out.println("Exception in characters ");
        
        	    e.printStackTrace();            
            }
        }
        
       public void endElement(String uri,String lName,String qName)
         {
        	 
        	 try {
        	 
        	 	if (null == _reader._elementStack)
        	 		return;
        	 	 		
		    //	 get the element name
	    
		    String name = (null != lName && lName.length() > 0) ? lName : qName;
        	 		
            // 	 If current element is Msg, add it to the vector

		    
            if (null != name && _reader._msgElement.equals(name)) {	

                    // A Msg with no non-whitespace text adds nothing to the vector.
                    if (null != _reader._msgStr ) {

	                    // 	 initialize the vector

	                    if (null == _reader._msgVector)
	                        _reader._msgVector    = new Vector();

	                    // 	 add the element value to the vector
	
                        _reader._msgVector.addElement(_reader._msgStr);
                        
	                    // 	 clear the String to store the other value

	        	        _reader._msgStr = null;	            
                    }

                    //	 pop the current element name from the stack: only a Msg was pushed

                    _reader._elementStack.pop();
            }
 	            
        	 } catch (Exception e) {
        	    System.out.println("Exception in end Element ");
        	    
        	    e.printStackTrace();    
        	 }
        	   
        }


        public void processingInstruction(String aTarget, String aData) throws SAXException {
        	}
    }

	/**
	 * Parse the XML input stream
	 * @param inputStream the input stream
	 */
    public void parse(InputStream inputStream) {
       try {
       
       		SAXParserFactory saxf   =   SAXParserFactory.newInstance();
       		saxf.setValidating(false);
       		// 	 do not resolve external entities or DTDs
       		try {
       			// These hardening features are attempted one at a time. If one is unsupported, the
       			// ones after it are skipped, and parsing continues with the defaults.
       			saxf.setFeature("http://xml.org/sax/features/external-general-entities", false);
       			saxf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       			saxf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
       		} catch (Exception fe) {
       			fe.printStackTrace();
       		}
       		SAXParser        sax     =   saxf.newSAXParser();
       		
            if (null != sax && null != inputStream) 
               sax.parse(inputStream,new LifecycleGraphContentHandler(this));
       } catch (Exception e) {
       	System.out.println("Exception in parse");
       	e.printStackTrace();
       }
    }
    
    /**
     * Get the messages
     * @return the messages
     */
    public Vector    getMessages() {
    	
        // Returns null if no non-empty Msg was read. Calling parse again appends to the same
        // vector.
        return _msgVector;
    }
}
