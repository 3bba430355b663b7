/*
 * Overrides each test procedure so that, instead of computing locally, it packs its arguments into
 * a Vector and passes them, with the procedure's name, to a CDynamicStub. Results that come back
 * as CInt32Value or CStringValue are unwrapped to plain int or String. A CSMomException is written
 * to the text area stored by the base constructor and is turned into a fallback return value, so
 * no such exception reaches the caller.
 */
package SybeZa;

import SMom.Exceptions.CSMomException;
import SMom.ObjectOriented.CDynamicStub;
import SMom.ObjectOriented.Values.CInt32Value;
import SMom.ObjectOriented.Values.CStringValue;

import java.awt.TextArea;
import java.util.Vector;

// Forwards each call to the remote object through the dynamic stub
class ClsTestProcedures_DynamicStub extends ClsTestProcedures
	{
		/**
		 * Every override dereferences this field. If it is null, calls fail with an uncaught
		 * NullPointerException rather than a logged CSMomException.
		 */
		public CDynamicStub DynamicStub=null;
		
		public ClsTestProcedures_DynamicStub(TextArea t,CDynamicStub DS) 
			{
				super(t);
				this.DynamicStub=DS;
			}
		
		private void Append(String Str)
			{
				// Ends each message with CRLF, matching the line format the base class uses.
				t.append(Str+"\r\n");
			}	
		
		public void hello()
		    {
		      // The flag is false here and in ComputeSum, the two void procedures, and true in
		      // every procedure that returns a value. The argument list is null because hello
		      // takes no parameters.
		      try {DynamicStub.CallRemoteFunction("hello",false,null);}
		      catch (CSMomException E)
		      	{
		      	 Append("ClsDynStub.hello(): Exception=>"+E);
		      	}
		    }
		
		
		public int Divide(int Def, int Sor)
	         {
	           Vector Params=new Vector();
	           // Ints are boxed as Integer and added in parameter order, so Divide(7,2) sends the
	           // enumeration 7, 2.
	           Params.add(new Integer(Def));
	           Params.add(new Integer(Sor));
	
	           try 
	               {
	          	     // The cast expects an integer result. Any other value type raises
	          	     // ClassCastException, which this catch does not handle.
	          	     CInt32Value Ret=(CInt32Value)DynamicStub.CallRemoteFunction("Divide",true,Params.elements());
	          	     return(Ret.getValue());
	               }
	           catch (CSMomException E)
	               {
	                Append("ClsDynStub.Divide: Exception=>"+E);
	                // A failed call returns -1 to the caller, the same fallback that ComputeDiff
	                // and GetSum use.
	                return(-1);
	               }
	         }
		public void ComputeSum(int B, int C)
	          {
	            Vector Params=new Vector();
	            Params.add(new Integer(B));
	            Params.add(new Integer(C));
	
	            try {DynamicStub.CallRemoteFunction("ComputeSum",false,Params.elements());}
	            catch (CSMomException E)
	                  {
	                   Append("ClsDynStub.ComputeSum: Exception=>"+E);
	                  }
	          }
	
	
		public int ComputeDiff(int D,int E)
            {
              Vector Params=new Vector();
              Params.add(new Integer(D));
              Params.add(new Integer(E));
	
	           try 
                   {
                	 CInt32Value Ret=(CInt32Value)DynamicStub.CallRemoteFunction("ComputeDiff",true,Params.elements());
                	 return(Ret.getValue());
                   }
                catch (CSMomException Ec)
                    {
                     Append("ClsDynStub.ComputeDiff: Exception=>"+Ec);
                     return(-1);
                    }
            }
	
	
		public int GetSum(int A, int B)
	            {
                 Vector Params=new Vector();
                 Params.add(new Integer(A));
                 Params.add(new Integer(B));
	
                 try
                     {
	            	   CInt32Value Ret=(CInt32Value)DynamicStub.CallRemoteFunction("GetSum",true,Params.elements());
	            	   return(Ret.getValue());
                     }
                 catch (CSMomException E)
                     {
            	       Append("ClsDynStub.GetSum: Exception=>"+E);
            	       return(-1);
                     }
	            }
	
	
		public String Concatena(String s1,String s2, String s3)
                {
		          Vector Params=new Vector();
		          // Strings are added as they are, with no wrapping, and in parameter order.
		          Params.add(s1);
		          Params.add(s2);
		          Params.add(s3);
	
		           try 
		               {
		                 CStringValue Ret=(CStringValue)DynamicStub.CallRemoteFunction("Concatena",true,Params.elements());
		        	     return(Ret.getValue());
		               }
	               catch (CSMomException E)
	                   {
	                    Append("ClsDynStub.Concatena: Exception=>"+E);
	                    // On failure the exception text is returned, prefixed with "Exception ",
	                    // so the failure shows up in the result string itself and is not signalled
	                    // some other way.
	                    return("Exception "+E);
	                   }
	
                }
	
		public String BigConcatena(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12)
                {
                  // All twelve strings go into one Vector, in order s1 to s12, and are sent in a
                  // single call.
                  Vector Params=new Vector();
                  Params.add(s1);
                  Params.add(s2);
                  Params.add(s3);
                  Params.add(s4);
                  Params.add(s5);
                  Params.add(s6);
                  Params.add(s7);
                  Params.add(s8);
                  Params.add(s9);
                  Params.add(s10);
                  Params.add(s11);
                  Params.add(s12);
	
                  try {
                	    CStringValue Ret=(CStringValue)DynamicStub.CallRemoteFunction("BigConcatena",true,Params.elements());
                	    return(Ret.getValue());
                      }
                  catch (CSMomException E)
                      {
                       Append("ClsDynStub.BigConcatena: Exception=>"+E);
                       // Same fallback as Concatena: the log line and the returned string both
                       // carry the exception text.
                       return("Exception "+E);
                      }
                }
	}
