/*
 * Runs a two-player battleship game, the user against the computer, as an AWT applet, or inside a
 * frame when started from main. NuovaPartita reads the board size and fleet counts from the option
 * panel and builds two clickable grids. Before the game, clicks toggle ships on the user's grid;
 * the start button then checks them with richiestaInizio, places the computer's fleet with
 * preparaMieNavi and enters the game. After that, turns alternate between attaccoUtente and
 * turnoCom, which are gated by the flags gara, possoCliccare and turno. Every grid carries a
 * one-cell border, so neighbour lookups never leave the array.
 */
package CyneVan;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

public class BattagliaNavale extends Applet implements ActionListener,MouseListener {

	private Button Cm_Start,Cm_Istruzioni;
    private CheckboxGroup cbg=new CheckboxGroup();
	private Checkbox Opzione[]={new Checkbox("Livello Facile",cbg,true),
                                new Checkbox("Livello Medio",cbg,false),
                                new Checkbox("Livello Difficile",cbg,false)
                               };
	/**
	 * Default fleet is one four-cell, two three-cell, three two-cell and four one-cell ships;
	 * NuovaPartita re-reads these fields into the int fields below.
	 */
	private TextField MaxRigheStr=new TextField("10",2),T_BdaQuattro=new TextField("1"),T_BdaTre=new TextField("2"),T_BdaDue=new TextField("3"),T_BdaUno=new TextField("4");
	private int BdaQuattro=1,BdaTre=2,BdaDue=3,BdaUno=4;
	private Panel mainPanel;
	private Color BackColor=new Color(0,185,0) ;
	private Label output=new Label("Qui appariranno le istruzioni di volta in volta!",Label.CENTER);
	/**
	 * Computer fleet, true where a ship cell lies; indices 0 and MaxRighe+1 form the border that
	 * placement never fills.
	 */
	private boolean [][]BarcheCom;
	/**
	 * Ships still afloat on each side, counted in ships rather than cells; each sinking decrements
	 * one by exactly one.
	 */
	private int DaColpireCom,DaColpireUt;
	/**
	 * CasellaUt is the user's own board and CasellaUtAtt is the user's view of shots at the
	 * computer; both include the unseen border ring.
	 */
	private casella [][]CasellaUt,CasellaUtAtt;
	private int MaxRighe=10;
	/**
	 * gara is true during play, possoCliccare is true from a new game until it ends, and turno is
	 * true while the user may fire.
	 */
	private boolean gara=false,possoCliccare=false,turno=false;
	/**
	 * Row and column of the computer's last hit that did not sink a ship, or -1,-1 when the
	 * computer should fire at random.
	 */
	private int[] hoColpitoInPrecedenza={-1,-1};
	private MyRandom num=new MyRandom();
	private boolean init=false;

	public void actionPerformed(ActionEvent e){
		// The Istruzioni label is the only one starting with I; the start button's labels are
		// Nuova Partita, Comincia! and Smetti di Giocare.
		if((((Button)e.getSource()).getLabel()).startsWith("I"))
		    ShowIstruzioni();
		else if(!gara && possoCliccare){
			output.setText("Controllo le tue barche...");
			// The messages match the codes documented above richiestaInizio; only code 1 starts
			// the game.
			int i=richiestaInizio();
			if(i==3)
				output.setText("Errore nel numero di Barche. Riprova!");
			if(i==2)
				output.setText("Controlla il posizionamento delle barche e riprova!");
			if(i==1){
				output.setText("Le Barche sono posizionate correttamente...Attendere!");
				// A false return means placement gave up and already reset the button and
				// possoCliccare, so the next click starts a new game.
				if(!preparaMieNavi())
					return;
				// The border must be marked shot before play so that the computer's targeting
				// walks stop at it.
				segnaCaselleLateraliUt();
				InizioGara();
			}
		}
		else{
			// When no game is set up this opens one; during play it quits. The two branches cannot
			// both run, because NuovaPartita leaves gara false.
			if(!possoCliccare)
				NuovaPartita();
			if(gara)
				VoglioSmettere();
		}
	}

	public void mouseClicked(java.awt.event.MouseEvent e){}
	public void mouseReleased(java.awt.event.MouseEvent e){}
	public void mouseEntered(java.awt.event.MouseEvent e){}

	public void mousePressed(java.awt.event.MouseEvent e){
		if(possoCliccare){
			casella r=(casella)e.getSource();
			// Before play, only the user's own grid reacts; during play, only the attack grid
			// reacts, and only on the user's turn.
			if(!gara && !r.getAtt())
				preparaBarcheUtente(r.getRow(),r.getCol());
			else
				if(gara && turno && r.getAtt())
					attaccoUtente(r.getRow(),r.getCol());
		}
	}

	public void mouseExited(java.awt.event.MouseEvent e){}

	public void ShowIstruzioni(){
	    new frame();
	}

	public void init(){
		init=true;
		resize(700,300);
		setLayout(new BorderLayout());
		setBackground(BackColor);
        add(creaOptionPanel(),BorderLayout.WEST);
        // creaMainPanel adds the outer panel itself and returns only the inner two-column panel,
        // which NuovaPartita fills with the boards.
        mainPanel=creaMainPanel();
		validate();

    }

    private Panel creaOptionPanel(){
        Panel op=new Panel();
        op.setBackground(BackColor);
        // Fourteen rows hold two buttons, three labels, the size field, three level checkboxes,
        // one more label and four count rows.
        op.setLayout(new GridLayout(14,1));
        Cm_Start=new Button("Nuova Partita");
    	Cm_Start.setBackground(new Color(153,195,230));
    	Cm_Start.addActionListener(this);
    	op.add(Cm_Start);
    	Cm_Istruzioni=new Button("Istruzioni");
    	Cm_Istruzioni.setBackground(new Color(153,195,230));
        Cm_Istruzioni.addActionListener(this);
        op.add(Cm_Istruzioni);
		op.add(new Label("Numero di caselle per"));
        op.add(new Label("lato nella scacchiera"));
    	op.add(MaxRigheStr);
		op.add(new Label("Scegli il livello:"));
		for(int i=0;i<3;i++){
		    Opzione[i].setBackground(BackColor);
		    op.add(Opzione[i]);
		}
		op.add(new Label("Numero di Barche..."));
		Panel track=new Panel();
        track.setBackground(BackColor);
        track.setLayout(new GridLayout(1,2));
        track.add(new Label("Da quattro:"));
        track.add(T_BdaQuattro);
        op.add(track);
        track=new Panel();
        track.setBackground(BackColor);
        track.setLayout(new GridLayout(1,2));
        track.add(new Label("Da tre:"));
        track.add(T_BdaTre);
        op.add(track);
        track=new Panel();
        track.setBackground(BackColor);
        track.setLayout(new GridLayout(1,2));
        track.add(new Label("Da due:"));
        track.add(T_BdaDue);
        op.add(track);
        track=new Panel();
        track.setBackground(BackColor);
        track.setLayout(new GridLayout(1,2));
        track.add(new Label("Da uno:"));
        track.add(T_BdaUno);
        op.add(track);
		return op;
	}

    private Panel creaMainPanel(){
        Panel p=new Panel();
        Panel track=new Panel();
        p.setBackground(BackColor);
        p.setLayout(new BorderLayout());
        track.setBackground(BackColor);
        track.setLayout(new GridLayout(1,2));
        p.add(new Label("Campo di Gara",Label.CENTER),BorderLayout.NORTH);
        p.add(track,BorderLayout.CENTER);
		output.setFont(new Font("Arial",Font.BOLD,16));
        p.add(output,BorderLayout.SOUTH);
        add(p,BorderLayout.CENTER);
        return track;
    }

	private void azzeraLabels(int NumRighe){
		// Sizes are NumRighe+2 so that a playable cell at 1 or NumRighe still has valid neighbours
		// at 0 and NumRighe+1.
		BarcheCom =new boolean[NumRighe+2][NumRighe+2];
		CasellaUt=new casella[NumRighe+2][NumRighe+2];
		CasellaUtAtt=new casella[NumRighe+2][NumRighe+2];
		hoColpitoInPrecedenza[0]=-1;
		hoColpitoInPrecedenza[1]=-1;
		// Border cells get listeners too, but the panels add only indices 1..NumRighe, so only
		// inner cells are ever shown or clicked.
		for(int i=0;i<=NumRighe+1;i++)
			for(int j=0;j<=NumRighe+1;j++){
				CasellaUt[i][j]=new casella(i,j,false);
				CasellaUtAtt[i][j]=new casella(i,j,true);
				CasellaUt[i][j].addMouseListener(this);
				CasellaUtAtt[i][j].addMouseListener(this);
				BarcheCom[i][j]=false;
			}
	}

	private Panel casellaUtAtt(int NumCasRig){
	    Panel A=new Panel();
        A.setBackground(new Color(0,0,250));
        A.setLayout(new GridLayout(NumCasRig+1,NumCasRig+1,1,1));
        // The header row is an empty corner followed by column letters; each later row starts with
        // its row number, giving (n+1)×(n+1) components.
        for(int i=0;i<=NumCasRig;i++)
			if(i==0)
				A.add(new Label(""));
			else
				A.add(new Label(""+lettera(i),Label.CENTER));
    	for(int i=1;i<=NumCasRig;i++)
	   		for(int j=0;j<=NumCasRig;j++)
	   			if(j==0)
	   				A.add(new Label(""+i,Label.CENTER));
	   			else
	   				A.add(CasellaUtAtt[i][j]);
    	return A;
	}

    private Panel casellaUt(int NumCasRig){
	    Panel A=new Panel();
        A.setBackground(new Color(0,0,250));
        A.setLayout(new GridLayout(NumCasRig+1,NumCasRig+1,1,1));
        for(int i=0;i<=NumCasRig;i++){
			if(i==0)
				A.add(new Label("",Label.CENTER));
			else
				A.add(new Label(""+lettera(i),Label.CENTER));
		}
    	for(int i=1;i<=NumCasRig;i++)
	   		for(int j=0;j<=NumCasRig;j++)
	   			if(j==0)
	   				A.add(new Label(""+i,Label.CENTER));
	   			else
	   				A.add(CasellaUt[i][j]);
    	return A;
	}

	public void NuovaPartita(){
        if(possoCliccare)
			return;
    	try{
			// A non-numeric entry throws here, before any board is replaced, and the catch below
			// only reports the error.
			MaxRighe=(new Integer(MaxRigheStr.getText())).intValue();
			BdaUno=(new Integer(T_BdaUno.getText())).intValue();
			BdaDue=(new Integer(T_BdaDue.getText())).intValue();
			BdaTre=(new Integer(T_BdaTre.getText())).intValue();
			BdaQuattro=(new Integer(T_BdaQuattro.getText())).intValue();
			azzeraLabels(MaxRighe);
			mainPanel.removeAll();

			Panel A=new Panel();
	        A.setBackground(BackColor);
	        A.setLayout(new BorderLayout());
	        A.add(new Label("Le tue Barche",Label.CENTER),BorderLayout.NORTH);
	        A.add(casellaUt(MaxRighe),BorderLayout.CENTER);
	        mainPanel.add(A);
			A=new Panel();
	        A.setBackground(BackColor);
	        A.setLayout(new BorderLayout());
	        A.add(new Label("Le Mie Barche",Label.CENTER),BorderLayout.NORTH);
	        A.add(casellaUtAtt(MaxRighe),BorderLayout.CENTER);
			mainPanel.add(A);
			validate();
			// Clicks on cells count from here on; gara stays false until the fleet check passes.
			possoCliccare=true;
	        output.setText("Posiziona le tue Barche cliccando sulle caselle!");
	        Cm_Start.setLabel("Comincia!");
        }
        catch(Exception e){
            System.out.println("Eccezione in NuovaPartita "+e);
            output.setText("Errore! Controlla le opzioni scelte!");
        }
	}

	public void preparaBarcheUtente(int riga,int colonna){
		// Each press toggles the cell, so a second click removes a misplaced ship cell.
		if(CasellaUt[riga][colonna].isBoat())
			CasellaUt[riga][colonna].remBoat();
		else
			CasellaUt[riga][colonna].setBoat();
	}

	private void attaccoUtente(int i,int j){
        if(!CasellaUtAtt[i][j].isShot()){
			// setBoat comes before shoot so that the cell shows as a hit and AffondaCom can later
			// recognise it as part of the ship.
			if(BarcheCom[i][j]){
				CasellaUtAtt[i][j].setBoat();
				CasellaUtAtt[i][j].shoot();
                // The sinking check needs the current cell already shot, or its own ray would fail
                // at once.
                if(CheckColpitoAffondataCom(i,j))
                		output.setText("Affondata con "+i+", "+lettera(j)+"...Ti mancano "+(--DaColpireUt)+" !");
                else
                		output.setText("Mi hai Colpito in "+i+", "+lettera(j));

				if(DaColpireUt==0)
					vittoria(true);
                else
                    turnoCom();
            }
            else{
				CasellaUtAtt[i][j].shoot();
				output.setText("Buco nell'acqua in "+i+", "+lettera(j));
                turnoCom();
			}
		}
	}

    private void attaccoCom(int i,int j){
		// The true branch of shoot() is handled as a hit on the user's ship; the other branch is a
		// miss.
		if(CasellaUt[i][j].shoot()){
			if(CheckColpitoAffondataUt(i,j)){
			    output.setText(output.getText()+" Io ho affondato con "+i+", "+lettera(j)+"...Mi mancano "+(--DaColpireCom)+" !");
				// On the hard level, every cell around the sunk ship is marked shot, so random
				// firing never wastes a turn there.
				if(Opzione[2].getState())
					Circonda(i,j);
				// Clearing the remembered hit sends the next computer turn back to random search.
				hoColpitoInPrecedenza[0]=-1;
				hoColpitoInPrecedenza[1]=-1;
				if(DaColpireCom==0)
					vittoria(false);
				else
				    turnoUt();
            }
            else{
				// Remembered even on the easy level, but turnoCom consults it only on medium or
				// hard.
				hoColpitoInPrecedenza[0]=i;
				hoColpitoInPrecedenza[1]=j;
				output.setText(output.getText()+"Ho colpito in "+i+", "+lettera(j));
                turnoUt();
			}
		}
		else{
			output.setText(output.getText()+" Ho Tentato in "+i+", "+lettera(j));
            turnoUt();
		}
	}

	private void turnoCom(){
        // Clearing turno first means the user's attack clicks are ignored until turnoUt sets it
        // again.
        turno=false;
		int i,j;
        boolean kill=false;
        if(Opzione[1].getState() || Opzione[2].getState()){
		   if(hoColpitoInPrecedenza[0]!=-1){
		    	int[] coord=ProssimaCasella();
		    	i=coord[0];
		    	j=coord[1];
		        attaccoCom(i,j);
		        return;
		    }
		}
		while(!kill){
			// Draws until an unshot cell turns up; random() returns inner coordinates, so border
			// cells are never drawn.
			do{
				i=random();j=random();
			}while(CasellaUt[i][j].isShot());
			attaccoCom(i,j);
			kill=true;
		}
	}

	private void turnoUt(){
        turno=true;
        output.setText(output.getText()+" Tocca a Te.");

	}

	private void InizioGara(){
		gara=true;
		// One count per ship, because each sinking decrements once; for example, the default fleet
		// gives 10.
		DaColpireUt=BdaUno+BdaDue+BdaTre+BdaQuattro;
        DaColpireCom=BdaUno+BdaDue+BdaTre+BdaQuattro;
		Cm_Start.setLabel("Smetti di Giocare");
	    turnoUt();
	}

	// 1: barche corrette, 2: posizionamento errato, 3: numero di barche errato
	private int richiestaInizio(){
		int k=0;
		try{
			int []lunghezze={0,0,0,0};
			// barca returns, for each ship cell, the full length of its line, so a ship of length
			// L adds L to slot L-1; two three-cell ships give lunghezze[2]==6, hence the
			// multiplications below.
			for(int i=1;i<=MaxRighe;i++){
				for(int j=1;j<=MaxRighe;j++){
					k=barca(i,j);
					if(k==-1)
						return 2;
					if(k>0)
						lunghezze[k-1]++;
				}
			}
			// A line longer than four cells indexes past lunghezze and throws, and the catch
			// reports it as code 3.
			if(lunghezze[0]!=1*BdaUno)
				return 3;
			if(lunghezze[1]!=2*BdaDue)
				return 3;
			if(lunghezze[2]!=3*BdaTre)
				return 3;
			if(lunghezze[3]!=4*BdaQuattro)
				return 3;
			return 1;
		}
		catch(Exception e){
			System.out.println("Errore in RichiestaInizio! "+k);
			return 3;
		}
	}

	private boolean CheckColpitoAffondataUt(int i,int j){
		// Each ray from the hit cell returns false if it meets an unshot ship cell before water;
		// all four must pass for a sinking.
		if(!CheckColpitoAffondataUt(i,j+1,0))
			return false;
        if(!CheckColpitoAffondataUt(i+1,j,1))
			return false;
		if(!CheckColpitoAffondataUt(i-1,j,2))
			return false;
		if(!CheckColpitoAffondataUt(i,j-1,3))
			return false;
		// The first call starts at the hit cell itself, so together the four rays cover the whole
		// ship once.
		Affonda(i,j,0);
		Affonda(i+1,j,1);
		Affonda(i-1,j,2);
		Affonda(i,j-1,3);
		validate();
		return true;
	}

	private boolean CheckColpitoAffondataUt(int i,int j,int lato){
		// Water or border ends the ray successfully; border cells are never ships.
		if(!CasellaUt[i][j].isBoat())
			return true;
		if(!CasellaUt[i][j].isShot())
			return false;
		switch(lato){
			case 0:return(CheckColpitoAffondataUt(i,j+1,lato));
			case 1:return(CheckColpitoAffondataUt(i+1,j,lato));
			case 2:return(CheckColpitoAffondataUt(i-1,j,lato));
			case 3:return(CheckColpitoAffondataUt(i,j-1,lato));
		}
		System.out.println("Il programma non doveva passare per questo punto!!\nContattare l'autore!\nErrore in int CheckColpitoAffondataUt(int riga, int colonna, int verso)");
		return false;
	}

	private void Affonda(int i,int j,int lato){
		if(CasellaUt[i][j].isBoat()){
			CasellaUt[i][j].setKilled();
			switch(lato){
				case 0:Affonda(i,j+1,lato);break;
				case 1:Affonda(i+1,j,lato);break;
				case 2:Affonda(i-1,j,lato);break;
				case 3:Affonda(i,j-1,lato);break;
			}
		}
	}

	/**
	 * Accepts a ship cell only if no diagonal neighbour is a ship, at most two orthogonal
	 * neighbours are, and two such neighbours lie in a straight line; dir receives the first
	 * neighbour in slots 0–1 and the second in 2–3.
	 */
	private boolean checkAdiacenti(int i,int j,int []dir){
		int cnt=0;
		if(CasellaUt[i-1][j].isBoat())
			aggiungi(i-1,j,dir,++cnt);
		if(CasellaUt[i+1][j].isBoat())
			aggiungi(i+1,j,dir,++cnt);
		if(CasellaUt[i][j-1].isBoat())
			aggiungi(i,j-1,dir,++cnt);
		if(CasellaUt[i][j+1].isBoat())
			aggiungi(i,j+1,dir,++cnt);
		if(CasellaUt[i-1][j-1].isBoat())
			return false;
		if(CasellaUt[i-1][j+1].isBoat())
		    return false;
		if(CasellaUt[i+1][j-1].isBoat())
		    return false;
		if(CasellaUt[i+1][j+1].isBoat())
		    return false;

		if(cnt>2)
			return false;
		// Catches bends such as (i-1,j) with (i,j+1), where the diagonal between them may be
		// empty; straight pairs share a row (dir[0]==dir[2]) or a column (dir[1]==dir[3]).
		if(cnt==2 && !(dir[0]==dir[2] || dir[1]==dir[3]))
			return false;
		return true;
	}

	private void aggiungi(int i,int j,int[] dir,int k){
		int r=0;
		// The first neighbour goes to slots 0–1 and any later one to 2–3.
		if(k>1)
			r+=2;
		dir[0+r]=i;
		dir[1+r]=j;
	}

	private int barca(int i,int j){
	    if(!CasellaUt[i][j].isBoat())
        		return 0;
        int []dir={-1,-1,-1,-1};
    	if(!checkAdiacenti(i,j,dir))
			return -1;
        // Direction codes are 0 right, 1 down, 2 up and 3 left; the four runs plus the cell itself
        // give the ship's length.
        return 1+barca(i,j+1,0)+barca(i+1,j,1)+barca(i-1,j,2)+barca(i,j-1,3);
    }

	private int barca(int i,int j,int lato){
		if(!CasellaUt[i][j].isBoat())
			return 0;
		switch(lato){
			case 0:return 1+barca(i,j+1,lato);
			case 1:return 1+barca(i+1,j,lato);
			case 2:return 1+barca(i-1,j,lato);
			case 3:return 1+barca(i,j-1,lato);
		}
		System.out.println("Il programma non doveva passare per questo punto!!\nContattare l'autore!\nErrore in int barca(int riga, int colonna, int verso)");
		return 0;
	}

	public void segnaCaselleLateraliUt(){
		// Marks all four edges, including corners, as already shot.
		for(int i=0;i<MaxRighe+2;i++){
	   		CasellaUt[0][i].setShot();
			CasellaUt[MaxRighe+1][i].setShot();
			CasellaUt[i][0].setShot();
			CasellaUt[i][MaxRighe+1].setShot();
		}
	}

    /**
     * Marks the eight cells around the hit cell, then walks each direction along the sunk ship;
     * here 2 is left and 3 is up, unlike in barca.
     */
    private void Circonda(int i,int j){
        CasellaUt[i-1][j].setShot();
        CasellaUt[i+1][j].setShot();
        CasellaUt[i][j-1].setShot();
        CasellaUt[i][j+1].setShot();
        CasellaUt[i-1][j-1].setShot();
        CasellaUt[i-1][j+1].setShot();
        CasellaUt[i+1][j-1].setShot();
        CasellaUt[i+1][j+1].setShot();

        Circonda(i,j+1,0);
        Circonda(i+1,j,1);
        Circonda(i,j-1,2);
        Circonda(i-1,j,3);
    }

    private void Circonda(int i,int j,int lato){
        // The walk stops at the first non-ship cell, so only the sunk ship's surroundings are
        // marked.
        if(CasellaUt[i][j].isBoat()){
            CasellaUt[i-1][j].setShot();
            CasellaUt[i+1][j].setShot();
            CasellaUt[i][j-1].setShot();
            CasellaUt[i][j+1].setShot();
            CasellaUt[i-1][j-1].setShot();
            CasellaUt[i-1][j+1].setShot();
            CasellaUt[i+1][j-1].setShot();
            CasellaUt[i+1][j+1].setShot();

		    switch(lato){
				case 0:Circonda(i,j+1,lato);break;
				case 1:Circonda(i+1,j,lato);break;
				case 2:Circonda(i,j-1,lato);break;
				case 3:Circonda(i-1,j,lato);break;
			}
		}
	}

	/**
	 * Same four-ray test as the user-side check, but ship cells come from BarcheCom and shots from
	 * the attack grid.
	 */
	private boolean CheckColpitoAffondataCom(int i,int j){
		if(!CheckColpitoAffondataCom(i,j+1,0))
			return false;
        if(!CheckColpitoAffondataCom(i+1,j,1))
			return false;
		if(!CheckColpitoAffondataCom(i-1,j,2))
			return false;
		if(!CheckColpitoAffondataCom(i,j-1,3))
			return false;

		// AffondaCom follows isBoat on the attack grid, which is set only on hit cells; by this
		// point those are exactly the ship's cells.
		AffondaCom(i,j,0);
		AffondaCom(i+1,j,1);
		AffondaCom(i-1,j,2);
		AffondaCom(i,j-1,3);
		return true;
	}


	private boolean CheckColpitoAffondataCom(int i,int j,int lato){
		if(!BarcheCom[i][j])
			return true;
		if(!CasellaUtAtt[i][j].isShot())
			return false;
		switch(lato){
			case 0:return(CheckColpitoAffondataCom(i,j+1,lato));
			case 1:return(CheckColpitoAffondataCom(i+1,j,lato));
			case 2:return(CheckColpitoAffondataCom(i-1,j,lato));
			case 3:return(CheckColpitoAffondataCom(i,j-1,lato));
		}
		System.out.println("Il programma non doveva passare per questo punto!!\nContattare l'autore!\nErrore in int CheckColpitoAffondataUt(int riga, int colonna, int verso)");
		return false;
	}

	private void AffondaCom(int i,int j,int lato){

			if(CasellaUtAtt[i][j].isBoat()){
				CasellaUtAtt[i][j].setKilled();
		   		switch(lato){
					case 0:AffondaCom(i,j+1,lato);break;
					case 1:AffondaCom(i+1,j,lato);break;
					case 2:AffondaCom(i-1,j,lato);break;
					case 3:AffondaCom(i,j-1,lato);break;
				}
			}
	}

	/**
	 * True if the cell or any of its eight neighbours already holds a computer ship, so computer
	 * ships never touch, even at corners.
	 */
	private boolean checkAdiacentiCom1(int i,int j){

		if(BarcheCom[i][j])
			return true;
		if(BarcheCom[i-1][j])
			return true;
		if(BarcheCom[i+1][j])
			return true;
		if(BarcheCom[i][j-1])
		    return true;
		if(BarcheCom[i][j+1])
		    return true;
		if(BarcheCom[i-1][j-1])
		    return true;
		if(BarcheCom[i-1][j+1])
		    return true;
		if(BarcheCom[i+1][j-1])
		    return true;
		if(BarcheCom[i+1][j+1])
		    return true;

		return false;
	}

    /**
     * Looks only for neighbours already hit on a ship, recording the first one in dir[0..1]; true
     * means the ship's line is known.
     */
    private boolean checkAdiacentiCom(int i,int j,int []dir){
		int cnt=0;
		if(CasellaUt[i-1][j].isShot() && CasellaUt[i-1][j].isBoat())
			aggiungi(i-1,j,dir,++cnt);
		if(CasellaUt[i+1][j].isShot() && CasellaUt[i+1][j].isBoat())
			aggiungi(i+1,j,dir,++cnt);
		if(CasellaUt[i][j-1].isShot() && CasellaUt[i][j-1].isBoat())
			aggiungi(i,j-1,dir,++cnt);
		if(CasellaUt[i][j+1].isShot() && CasellaUt[i][j+1].isBoat())
			aggiungi(i,j+1,dir,++cnt);
		if(cnt==0)
			return false;
		else
			return true;
	}


	/**
	 * With no known direction, it tries up, right, then down from the last hit; with one, it
	 * extends the line, for example last hit (5,3) with (5,4) hit gives dir[0]==5, so it walks
	 * right from (5,4) to the first unshot cell.
	 */
	private int[] ProssimaCasella(){
    	int []dir={-1,-1,-1,-1};
    	int []rit={-1,-1};
    	if(!checkAdiacentiCom(hoColpitoInPrecedenza[0],hoColpitoInPrecedenza[1],dir)){
    		if(!CasellaUt[hoColpitoInPrecedenza[0]-1][hoColpitoInPrecedenza[1]].isShot()){
    		   	rit[0]=hoColpitoInPrecedenza[0]-1;
    		   	rit[1]=hoColpitoInPrecedenza[1];
    		   	return rit;
    		}
    		if(!CasellaUt[hoColpitoInPrecedenza[0]][hoColpitoInPrecedenza[1]+1].isShot()){
    			rit[0]=hoColpitoInPrecedenza[0];
    			rit[1]=hoColpitoInPrecedenza[1]+1;
    			return rit;
    		}
    		if(!CasellaUt[hoColpitoInPrecedenza[0]+1][hoColpitoInPrecedenza[1]].isShot()){
    			rit[0]=hoColpitoInPrecedenza[0]+1;
    			rit[1]=hoColpitoInPrecedenza[1];
    			return rit;
    		}
    		// Left is returned without a check once up, right and down are all shot.
    		rit[0]=hoColpitoInPrecedenza[0];
    		rit[1]=hoColpitoInPrecedenza[1]-1;
    		return rit;
    	}
    	else
		{
			// A neighbour in the same row means the ship lies horizontally; otherwise it is
			// vertical.
			if(dir[0]==hoColpitoInPrecedenza[0]){
				if(possoColpire(hoColpitoInPrecedenza[0],hoColpitoInPrecedenza[1]+1,rit,0))
					return rit;
				else
				{
					possoColpire(hoColpitoInPrecedenza[0],hoColpitoInPrecedenza[1]-1,rit,2);
					return rit;
				}
			}
			else{
				if(possoColpire(hoColpitoInPrecedenza[0]+1,hoColpitoInPrecedenza[1],rit,1))
					return rit;
				else
				{
					possoColpire(hoColpitoInPrecedenza[0]-1,hoColpitoInPrecedenza[1],rit,3);
					return rit;
				}
			}
		}
	}

	/**
	 * Walks in direction lato (0 right, 1 down, 2 left, 3 up) over cells that are hit ship cells;
	 * it stops with rit set at the first unshot cell, or returns false at a miss or the shot
	 * border.
	 */
	private boolean possoColpire(int i,int j,int []rit,int lato){
		if(!CasellaUt[i][j].isShot()){
			rit[0]=i;rit[1]=j;
			return true;
		}
		if(CasellaUt[i][j].isShot() && !CasellaUt[i][j].isBoat())
			return false;
		switch(lato){
			case 0:return possoColpire(i,j+1,rit,lato);
			case 1:return possoColpire(i+1,j,rit,lato);
			case 2:return possoColpire(i,j-1,rit,lato);
			case 3:return possoColpire(i-1,j,rit,lato);
		}
		System.out.println("Non devo passare da possoColpire(int,int,int,int)! Contattare l'autore!");
		return false;
	}


	public void VoglioSmettere(){
	    if(!gara)
   			return;
		// Clearing possoCliccare routes the next button press to NuovaPartita.
		gara=false;
		possoCliccare=false;
	    output.setText(output.getText()+" Per ricominciare seleziona Inizio Partita.");
		showBarcheCom();
		Cm_Start.setLabel("Nuova Partita");
		validate();
	}

	private void vittoria(boolean x){
		if(x)
	       	output.setText("BRAVISSIMO HAI VINTO!");
		else
			output.setText("Mi Dispiace, HO VINTO IO, Ritenta!");
        // VoglioSmettere appends its restart hint to the win or loss text and reveals the
        // computer's fleet.
        VoglioSmettere();
	}

	private boolean preparaMieNavi(){
		// Ships are placed from longest to shortest, retrying random start cells until each one
		// fits without touching another. When the ships placed so far leave no room for the next
		// one, all of them are taken away and placing starts again; after too many starts the
		// options are asked for again.
		int tentativi=0,ripartenze=0;
		// Longest ships first, since they are the hardest to fit.
		for(int i=4;i>0;i--){
			int j=0;
			if(i==4)
				j=BdaQuattro;
			if(i==3)
				j=BdaTre;
			if(i==2)
				j=BdaDue;
			if(i==1)
				j=BdaUno;
			while(j>0){
				// The attempt counter runs across all ship sizes and resets only on a restart.
				if(++tentativi>50*MaxRighe*MaxRighe){
					BarcheCom=new boolean[MaxRighe+2][MaxRighe+2];
					if(++ripartenze>1000){
						possoCliccare=false;
						Cm_Start.setLabel("Nuova Partita");
						output.setText("Errore! Controlla le opzioni scelte!");
						return false;
					}
					tentativi=0;
					// Setting i to 5 and breaking makes the for loop's i-- resume at four-cell
					// ships on the cleared board.
					i=5;
					break;
				}
				int riga=random(),colonna=random();
				// Rejecting a start cell that touches a ship avoids computing a span that would
				// fail anyway.
				if(checkAdiacentiCom1(riga,colonna))
					continue;
				int inizio,fine;
				// spaziDisponibili is the number of cells between the start and the far edge; when
				// it is too short, the span shifts back to end on the edge. With MaxRighe=10,
				// colonna=9 and i=4, spaziDisponibili is 1, so the ship covers columns 7..10.
				if(num.nextBoolean()){
					int spaziDisponibili=MaxRighe-colonna;
					if(spaziDisponibili>=i-1){
						inizio=colonna;
						fine=colonna+i-1;
					}
					else{
						inizio=colonna-i+1+spaziDisponibili;
						fine=spaziDisponibili+colonna;
					}
					// Every cell of the span must be clear of ships and their neighbours before
					// any cell is written.
					if(puoBarcaRiga(inizio,fine,riga)){
						for(int k=inizio;k<=fine;k++)
							BarcheCom[riga][k]=true;
						j--;
					}
				}else
				{
					int spaziDisponibili=MaxRighe-riga;
					if(spaziDisponibili>=i-1){
						inizio=riga;
						fine=riga+i-1;
					}
					else{
						inizio=riga-i+1+spaziDisponibili;
						fine=spaziDisponibili+riga;
					}
					if(puoBarcaCol(inizio,fine,colonna)){
						for(int  k=inizio;k<=fine;k++)
							BarcheCom[k][colonna]=true;
									j--;
					}
				}
			}
		}
		output.setText("Ho impostato le mie barche! Siamo Pronti.");
		return true;
	}

	private boolean puoBarcaRiga(int inizio,int fine,int riga){
		for(int i=inizio;i<=fine;i++)
		    if(checkAdiacentiCom1(riga,i))
				return false;
		return true;
	}

	private boolean puoBarcaCol(int inizio,int fine,int colonna){
		for(int i=inizio;i<=fine;i++)
		    if(checkAdiacentiCom1(i,colonna))
				return false;
		return true;
	}



	/**
	 * Column 1 maps to 'A', 2 to 'B', and so on.
	 */
	private char lettera(int numero){ return(char)(65+(numero-1));}
    /**
     * Adds one so that a draw from 0..MaxRighe-1 lands on inner rows and columns 1..MaxRighe.
     */
    private int random(){return num.nextInt(MaxRighe)+1;}

    /**
     * Builds a fresh, unlistened grid that shows every computer ship cell and hands it to frame
     * for display.
     */
    private void showBarcheCom(){
    	try{
    	    Panel A=new Panel();
        	A.setBackground(new Color(0,0,250));
	        A.setLayout(new GridLayout(MaxRighe+1,MaxRighe+1,1,1));
        	for(int i=0;i<=MaxRighe;i++)
				if(i==0)
					A.add(new Label(""));
				else
					A.add(new Label(""+lettera(i),Label.CENTER));
	    	for(int i=1;i<=MaxRighe;i++)
        		for(int j=0;j<=MaxRighe;j++)
        			if(j==0)
   		 				A.add(new Label(""+i,Label.CENTER));
   		 			else
   		 			{
   		 				casella r;
   		 				A.add(r=new casella(i,j,false));
		   		 		if(BarcheCom[i][j])
			   		 		r.setBoat();
			   		}
			new frame(A);
		}
		catch(Exception e){
		    System.out.println("Eccezione in showBarcheCom "+e);
    		output.setText("Errore! E' possibile che sia finita la memoria!");
		}
	}

	/**
	 * Outside a browser, the applet is wrapped in frame.
	 */
	public static void main(String[] args) {
	    BattagliaNavale bn=new BattagliaNavale();
	    new frame(bn);
	}

}
