/*
 * One program with two roles, chosen by the number of arguments. Both roles wire a CTcpManager on
 * argv[0]'s port to a sequential dispatcher. With one argument a skeleton serves a
 * ClsTestProcedures that logs to the text area, and the manager starts listening. With two, a
 * dynamic stub targets the server at argv[1], and calls typed into a text field are matched by
 * reflection to ClsTestProcedures methods and invoked through the stub. Closing the window exits
 * the JVM.
 */
package SybeZa;

import SMom.Dispatcher.CSinchronusAndSequentialDispatcher;
import SMom.MsgManager.CTcpManager;
import SMom.ObjectOriented.CDynamicSkeleton;
import SMom.ObjectOriented.CDynamicStub;
import SMom.SMomUtilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

/**
 * Start of the test procedures: with <port> it serves ClsTestProcedures over TCP, with
 * <port> <serverAddress> it calls them through ClsTestProcedures_DynamicStub. Both log in a window.
 */
public class ClsTestMain extends Frame implements ActionListener
    {
        /**
         * Public so that tests can read the log.
         */
        public TextArea t=new TextArea();
        private TextField Chiamata=new TextField();
        /**
         * Stays null in the server role; only the client adds the field that triggers
         * actionPerformed.
         */
        private ClsTestProcedures_DynamicStub Procedures=null;

        public ClsTestMain(String[] argv) throws Exception
            {
                super(argv.length>1 ? "ClsTestProcedures client" : "ClsTestProcedures server");
                add(t,BorderLayout.CENTER);
                addWindowListener(new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e) {System.exit(0);}
                    });
                // A port that is not a number throws NumberFormatException out of the constructor.
                CTcpManager Manager=new CTcpManager(Integer.parseInt(argv[0]));
                CSinchronusAndSequentialDispatcher Dispatcher=new CSinchronusAndSequentialDispatcher();
                Manager.setDispatcher(Dispatcher);
                Dispatcher.setMsgManager(Manager);
                if (argv.length==1)
                    {
                        CDynamicSkeleton Skeleton=new CDynamicSkeleton();
                        // This ID must equal the target name the client's stub uses.
                        Skeleton.setSkeletonID("ClsTestProcedures");
                        Skeleton.setServant(new ClsTestProcedures(t));
                        Dispatcher.Register(Skeleton);
                        // A failure to listen is written to the log, and the window still opens.
                        if (!Manager.StartListenforMessages())
                            t.append("Cannot listen on port "+argv[0]+": "+Manager.getLastError()+"\r\n");
                    }
                else
                    {
                        // The client does not listen: its outgoing connection binds to its own port.
                        CDynamicStub DS=new CDynamicStub(Dispatcher,argv[1],"ClsTestProcedures",
                                "ClsTestProcedures_DynamicStub|"+SMomUtilities.getUniqueIdentifier());
                        Dispatcher.Register(DS);
                        Procedures=new ClsTestProcedures_DynamicStub(t,DS);
                        Chiamata.addActionListener(this);
                        add(Chiamata,BorderLayout.SOUTH);
                    }
                setSize(550,350);
                setVisible(true);
            }

        /**
         * Enter in the TextField: "Name word ..." calls the procedure with that name and number of
         * arguments; int parameters are read from the words.
         */
        public void actionPerformed(ActionEvent e)
            {
                String Testo=Chiamata.getText().trim();
                Chiamata.setText("");
                // Words are split on runs of spaces. For example, "Divide 7 2" gives the name
                // Divide and two arguments, so a two-parameter Divide is looked up.
                String[] Parole=Testo.split(" +");
                // Method.invoke needs Procedures to be an instance of ClsTestProcedures, the class
                // the methods are taken from.
                Method[] Metodi=ClsTestProcedures.class.getDeclaredMethods();
                for (int i=0;i<Metodi.length;i++)
                    {
                        Class[] Tipi=Metodi[i].getParameterTypes();
                        // The first method, in getDeclaredMethods order, with this name and number
                        // of parameters is the one called.
                        if (!Metodi[i].getName().equals(Parole[0]) || Tipi.length!=Parole.length-1)
                            continue;
                        try
                            {
                                Object[] Params=new Object[Tipi.length];
                                for (int j=0;j<Tipi.length;j++)
                                    Params[j]=(Tipi[j]==Integer.TYPE) ? new Integer(Parole[j+1]) : Parole[j+1];
                                Object Ret=Metodi[i].invoke(Procedures,Params);
                                // A null result, as from a void procedure, logs only the typed
                                // text.
                                t.append(Testo+((Ret==null) ? "" : " => "+Ret)+"\r\n");
                            }
                        catch (Exception Ex)
                            {
                                t.append(Testo+" => "+Ex+"\r\n");
                            }
                        // Stops after the first matching method, whether or not the call
                        // succeeded.
                        return;
                    }
                // Empty input gives the single word "", which no method matches, so this line is
                // logged with 0 arguments.
                t.append("No procedure "+Parole[0]+" with "+(Parole.length-1)+" arguments\r\n");
            }

        public static void main(String[] argv) throws Exception
            {
                // With no arguments only the usage text is printed and no window opens.
                if (argv.length==0)
                    System.out.println("Uso: java SybeZa.ClsTestMain <port> [<serverAddress host:port>]");
                else
                    new ClsTestMain(argv);
            }
    }
