/*
 * Implements a set of test procedures that each first write a line naming the call and its
 * arguments to an AWT text area, then compute a small integer or string result locally. A subclass
 * in the same package overrides every one of them to send the call elsewhere, and it reuses the
 * text area held here.
 */
package SybeZa;

import java.awt.TextArea;

public class ClsTestProcedures
    {
        /**
         * Shared with subclasses for logging. It must be non-null before any method runs, because
         * each method writes to it first.
         */
        public TextArea t=null;

        public ClsTestProcedures(TextArea t)
            {
                this.t=t;
            }

        public void hello()
            {
        	   t.appendText("Giunta Richiesta per=>hello()\r\n");
            }


        public int Divide(int Def, int Sor)
             {
        	   t.appendText("Giunta Richiesta per=>Divide("+Def+","+Sor+")\r\n");
               // Integer division truncates toward zero, so Divide(7,2) gives 3 and Divide(-7,2)
               // gives -3. A zero divisor throws ArithmeticException after the log line has
               // already been written.
               return(Def/Sor);
             }

        public void ComputeSum(int B, int C)
            {
        	   t.appendText("Giunta Richiesta per=>ComputeSum("+B+","+C+")\r\n");
            }

        public int ComputeDiff(int D,int E)
            {
        	   t.appendText("Giunta Richiesta per=>ComputeDiff("+D+","+E+")\r\n");
               return (D-E);
            }

        public int GetSum(int A, int B)
            {
        	   t.appendText("Giunta Richiesta per=>GetSum("+A+","+B+")\r\n");
                return A+B;
            }

        public String Concatena(String s1,String s2, String s3)
            {
        	   t.appendText("Giunta Richiesta per=>Concatena("+s1+","+s2+","+s3+")\r\n");
                return s1+s2+s3;
            }

        public String BigConcatena(
        	String s1, String s2, String s3, String s4,
        	String s5, String s6, String s7, String s8,
        	String s9, String s10,String s11,String s12)
            {
        	   t.appendText("Giunta Richiesta per=>BigConcatena("
        	                +s1+","+s2+","+s3+","+s4+","
        	                +s5+","+s6+","+s7+","+s8+","
        	                +s9+","+s10+","+s11+","+s12+")\r\n");
                return s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11+s12;
            }

    }
