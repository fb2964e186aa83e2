package app.dialogs;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLArray;
import com.jmatio.types.MLDouble;
import com.jmatio.types.MLInt64;
import com.jmatio.types.MLInt8;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import algorithm.ParkingAlgorithm;
import gui.Messages;
import landeMex.DirectionItem;
import landeMex.ItemType;
import landeMex.ParkingAccess;
import landeMex.ParkingExitOfPersons;
import landeMex.ParkingItem;
import landeMex.ParkingPanel;
import landeMex.ParkingSpace;
import landeMex.Person;
import landeMex.RampItem;
import landeMex.SidewalkItem;
import landeMex.WallItem;

import type.Parking;

/**
 * Clase que gestiona el guardado de estado del aparcamiento 
 * en los diferentes tipos de formato disponibles (png, pdf, parking, mat)
 * No es una subclase JDialog, pero en el resto de métodos y funcionalidad
 * su comportamiento es análogo a éste, es por esto que se ha colocado el
 * archivo en el paquete dialogs.
 *
 */
public final class ParkingSaver {

	/**
	 * Referencia al aparcamiento que se va a guardar
	 */
	private Parking parking;
	
	/**
	 * Constructor de la clase
	 * @param parking Objeto de tipo Parking 
	 */
	public ParkingSaver(Parking parking){
		this.parking = parking;
	}
	
	/**
	 * Crea un cuadro de diálogo que permite al usuario seleccionar tanto
	 * el formato como la carpeta de destino del archivo donde se quiere guardar
	 * los datos relativos al aparcamiento en estado actual
	 */
	public final void save(){
		FileNameExtensionFilter filter = new FileNameExtensionFilter("parking, mat ,png or pdf", "png", "pdf","parking","mat");
		JFileChooser j = new JFileChooser(new File(System.getProperty("user.dir")));
		
		try {
		    // The chooser opens where the code is located. If that location cannot be read as a
		    // URI, it stays on the working directory chosen above.
		    j = new JFileChooser(new File(ParkingFileLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()));
		} catch (URISyntaxException e1) {
		    e1.printStackTrace();
		}
		
		j.setFileFilter(filter);
		j.setApproveButtonText(Messages.bundle.getString("submenuSave"));
		j.setDialogTitle(Messages.bundle.getString("dialogFileSave"));
		// An open dialog is used with a custom "save" button text. Any result other than
		// APPROVE_OPTION, such as cancel or error, saves nothing.
		int r = j.showOpenDialog(null);
 
        // if the user selects a file
		if (r == JFileChooser.APPROVE_OPTION)
		{
			File f = j.getSelectedFile();
						
			// Every level is marked drawn and placed before any format is written, so all output
			// formats see the same laid-out levels.
			for (ParkingPanel pp:parking.getLevels()){
				pp.setDrawn(true);
				parking.placeLevel(true, pp);
			}
			// Everything after the first dot counts as the extension, so "plan.v2.pdf" gives
			// "v2.pdf" and goes to the default branch, which saves a PNG.
			String extension = f.getName().substring(f.getName().indexOf('.')+1);
			
			switch(extension){
				case "png":
					savePng(f);
					// After each save, the modified flag is cleared and the current items are
					// snapshotted, whatever the chosen format.
					parking.itemsChanged = false;
                                        parking.snapshotItems();
					break;
				case "pdf":
					savePdf(f);
					parking.itemsChanged = false;
                                        parking.snapshotItems();
					break;
				case "mat":
					saveMat(f);
					parking.itemsChanged = false;
                                        parking.snapshotItems();
					break;
				case "parking":
					writeParking(f);
                                        parking.itemsChanged = false;
                                        parking.snapshotItems();
					break;
				// Unknown extensions warn the user and still save a PNG; savePng swaps the last
				// extension for ".png", so "plan.txt" becomes "plan.png".
				default:
					JOptionPane.showMessageDialog(new JFrame(), Messages.bundle.getString("warningDesc"), Messages.bundle.getString("warningTitle"), JOptionPane.WARNING_MESSAGE);
					savePng(f);
					parking.itemsChanged = false;
                                        parking.snapshotItems();
			}
			
		}

	}
	
	/**
	 * Guarda el aspecto del aparcamiento en un archivo de formato png
	 * @param file Archivo donde se va a guardar el estado actual del aparcamiento
	 */
	private void savePng(File file){
		String path = withPngExtension(file.getAbsolutePath());
		File fichero = new File(path);
		// The image uses the parking component's current width and height. The PDF page below
		// takes the image's size.
		BufferedImage image = new BufferedImage(parking.getWidth(),parking.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D graphic = image.createGraphics();
		
		parking.printAll(graphic);
		
		graphic.dispose();
		
		try {
			// Write failures are only printed, so the caller still marks the parking as saved.
			ImageIO.write(image, "png", fichero);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Guarda el aspecto del aparcamiento en un archivo con formato pdf.
	 * Para conseguir lanzar y escribir dicho archivo, se necesita hacer uso de la librería ITEXT
	 * @param file Archivo donde se va a guardar el estado actual del aparcamiento
	 */
	private void savePdf(File file){
		// No margins: the page is given the picture's size once savePng has drawn it.
		Document document = new Document(new Rectangle(parking.getLayoutWidth(),parking.getLayoutHeight()), 0, 0, 0, 0);
		// The temporary PNG is placed in "trash", relative to the working directory. That folder
		// is deleted afterwards, which only succeeds if nothing else is in it.
		File tempFolder = new File("trash");
		tempFolder.mkdirs();
		File tempFile = new File("trash/png.png");
		
		try{
			PdfWriter.getInstance(document, new FileOutputStream(file.getAbsolutePath()));
			
			// The temp path already ends in ".png", so savePng writes it at exactly this path.
			savePng(tempFile);
			Image picture = Image.getInstance(tempFile.getAbsolutePath());
			document.setPageSize(new Rectangle(picture.getWidth(), picture.getHeight()));
			
			document.open();
			
			document.add(picture);
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// This runs even on failure, so the temp file and folder are always removed and the
			// document is always closed.
			document.close();
			tempFile.delete();
			tempFolder.delete();
		}
		
	}
	
	/**
	 * Guarda todos los datos del aparcamiento en un archivo 
	 * con formato de texto plano con extensión .parking, a partir
	 * del cual se pueden recuperar todos los datos. 
	 * Este método es posiblemente el más complejo y con mayor número de criterios diferentes,
	 * ya que se debe preservar todos los datos, niveles, unidades, sentidos de las señales 
	 * (importante sobre todo en los arcenes, y sobre todo, sobriedad a la hora de trabajar por niveles)
	 * 
	 * NOTA: por defecto, las unidades del aparcamiento son 1/16
	 * 
	 * @param f El objeto archivo relativo al destino del archivo
	 */
	public final void writeParking(File f){
		try (FileWriter writer = new FileWriter(f.getAbsolutePath())) {
			// Levels are written with labels counting down from zero: the first is @P0, the second
			// @P-1, the third @P-2. The header and the //END line both use Nlevel-1.
			int Nlevel = 1;
			int rampCount = 1;
			// New pairs are numbered after those an earlier save numbered.
			for (Object ramp : parking.getRamps())
				rampCount = Math.max(rampCount, ((RampItem) ramp).getOrder() + 1);

			for(ParkingPanel level : parking.getLevels()){
				ArrayList<String> vps = new ArrayList<>(), hps = new ArrayList<String>(), entrances = new ArrayList<String>(), //un archivo de texto sencillo
								  arcenes = new ArrayList<String>(), rampas=new ArrayList<String>(), 
								  people = new ArrayList<String>(), exitPs = new ArrayList<String>(),
								  directions = new ArrayList<String>();
				ArrayList<String> first = new ArrayList<String>(), end = new ArrayList<String>();
				ArrayList<String> walls = new ArrayList<String>();
				LinkedList<ParkingItem> levelE = level.getItems();
				first.add("@P"+(Nlevel-1)+"\n");
				vps.add("#VPS (Vertical ParkingSpace)\n");
				hps.add("#HPS (Horizontal ParkingSpace)\n");
				entrances.add("#E (Entrance)\n");
				directions.add("#D (Direction)\n");
				arcenes.add("#S (Sidewalk)\n");
				rampas.add("#R (Ramp)\n");
				people.add("#P (People)\n");
				exitPs.add("#EXIT (Exit Of Persons)\n");
				walls.add("#W (Wall)\n");
				end.add("//END P"+(Nlevel-1)+"\n");

				for (ParkingItem item : levelE){
					if(item.getType()==ItemType.Direction){
						DirectionItem di = (DirectionItem) item;
						directions.add(di.getPosX()+" "+di.getPosY()+" "+di.getAngle()+" "+di.isTwoWay()+"\n");
					}else if(item.getType()==ItemType.Entrance){

						ParkingAccess pa = (ParkingAccess) item;
						// An entrance line has no newline yet. Any " #config" or " #configExit"
						// text stays on the same line until the "\n" added below.
						entrances.add(pa.getPosX()+" "+pa.getPosY()+" "+pa.isEntrance());
						// Only one config is written per access. A first config hides any second
						// config.
						if(pa.hasFirstConfig()){
							if(!pa.getFirstConfig().getAlgorithms().isEmpty()){
								String vehicles = "";
								for (ParkingAlgorithm po : pa.getFirstConfig().getAlgorithms())
								{
									int count = pa.getFirstConfig().getAlgorithmCount(po.getName());
									// Algorithms with a zero count are left out. When all counts
									// are zero, the line ends after the fifth parameter, just like
									// the branch with no algorithms.
									if (count>0){
										vehicles+=" "+po.getName()+":"+count;
									}
								}
								entrances.add(" #config "+pa.getFirstConfig().getConfigType()+" "+pa.getFirstConfig().getFirstParameter()+" "+pa.getFirstConfig().getSecondParameter()+" "+pa.getFirstConfig().getThirdParameter()+" "+pa.getFirstConfig().getFourthParameter()+" "+pa.getFirstConfig().getFifthParameter()+vehicles);
							}
							else
								entrances.add(" #config "+pa.getFirstConfig().getConfigType()+" "+pa.getFirstConfig().getFirstParameter()+" "+pa.getFirstConfig().getSecondParameter()+" "+pa.getFirstConfig().getThirdParameter()+" "+pa.getFirstConfig().getFourthParameter()+" "+pa.getFirstConfig().getFifthParameter());
						}else if(pa.hasSecondConfig()){
							entrances.add(" #configExit "+pa.getSecondConfig().getRate());
						}

						entrances.add("\n");

					}
					else if(item.getType()==ItemType.Sidewalk){
						SidewalkItem r = (SidewalkItem) item;
						arcenes.add(r.getPosX()+" "+r.getPosY()+" "+r.getWidth()+" "+r.getHeight()+"\n");
					}else if(item.getType()==ItemType.Lot){
						ParkingSpace lot = (ParkingSpace) item;
						if(lot.isVertical()){
							vps.add(lot.getPosX()+" "+lot.getPosY()+" "+lot.isOccupied()+"\n");
						}else{
							hps.add(lot.getPosX()+" "+lot.getPosY()+" "+lot.isOccupied()+"\n");
						}
					}else if(item.getType()==ItemType.Ramp){
						RampItem rampItem = (RampItem) item;
						if(rampItem.getPair() != null){

							// Paired ramps get their order number the first time either one is
							// written. Both ramps in the pair receive the same number, so the
							// second one takes the first branch and repeats it. The numbers
							// persist on the items, so saving again keeps them.
							String order = "";
							if (rampItem.getOrder() != 0){
								order = Integer.toString(rampItem.getOrder());
							}else {
								rampItem.setOrder(rampCount);
								rampItem.getPair().setOrder(rampCount);
								order = Integer.toString(rampCount);
								rampCount++;
							}
							rampas.add(rampItem.getPosX()+" "+rampItem.getPosY()+" "+rampItem.isAlternative()+" "+
									rampItem.getAngle()+" "+rampItem.getLevel()+" "+rampItem.getTargetLevel()+" "
									+rampItem.getLength()+" "+order+"\n");
						}else{
							rampas.add(rampItem.getPosX()+" "+rampItem.getPosY()+" "+rampItem.isAlternative()+" "+
									rampItem.getAngle()+" "+rampItem.getLevel()+" "+rampItem.getTargetLevel()+" "+rampItem.getLength()+"\n");
						}

					}else if(item.getType() == ItemType.ExitPersons){
						ParkingExitOfPersons exitPersons = (ParkingExitOfPersons) item;
						exitPs.add(exitPersons.getPosX()+" "+exitPersons.getPosY()+"\n");
					}else if(item.getType() == ItemType.Wall){
						WallItem wi = (WallItem) item;
						walls.add(wi.getPosX()+" "+wi.getPosY() +" "+ wi.getWidth() +" "+ wi.getHeight() + "\n");
					}

				}
				for (Person p : level.getPeople()){
					people.add(p.getPosX()+" "+p.getPosY()+"\n");
				}
				writeLines(writer,first);
				// The lot size line "longSide shortSide" is written once, right after the first
				// level's header, and before that level's sections.
				if (Nlevel-1 == 0)
				{
					ArrayList<String> lines = new ArrayList<>();
					lines.add(ParkingSpace.longSide+" "+ParkingSpace.shortSide+"\n");
					writeLines(writer,lines);
				}
				// The section order here is the file layout: lots, entrances, directions,
				// sidewalks, ramps, people, exits, walls, then the end marker. A reader must
				// expect this same order.
				writeLines(writer,vps);
				writeLines(writer,hps);
				writeLines(writer,entrances);
				writeLines(writer,directions);
				writeLines(writer,arcenes);
				writeLines(writer,rampas);
				writeLines(writer,people);
				writeLines(writer,exitPs);
				writeLines(writer,walls);
				writeLines(writer,end);
				Nlevel--;
			}
			// The writer is closed by the try, also when an IOException is printed.
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Método que escribe una serie de líneas pasadas como parámetro en un archivo
	 * NOTA: considero al utilizar este ya escribo el salto de línea desde su creación
	 * @param fw FileWriter objetivo donde se quiere escribir, es decir, con el archivo ya seleccionado
	 * @param lines Lista de líneas que se desean escribir de una sola vez
	 * @throws IOException
	 */
	private static void writeLines(FileWriter fw,ArrayList<String> lines) throws IOException{
		//no hace falta saltos de linea como se ve
		for (String line : lines){
			fw.write(line);
		}
	}	

	/**
	 * Guarda todos los datos del aparcamiento en un formato apto para 
	 * ser tratado con software tal como MATLAB, manteniendo el orden por niveles
	 * 
	 * NOTA: Más información en los comentarios de los métodos fill etc
	 * NOTA: Para trabajar con este formato de archivo, se utiliza la librería JMatIO
	 * 
	 * @param file Objeto archivo relativo al la ruta donde se quiere guardar el formato
	 */
	private void saveMat(File file){
		// These counters are reset for every level. Each one indexes the arrays of its own item
		// type, and after the loops it becomes that type's count in numItems.
		int lotCount = 0; //contar lots
		int accessCount = 0; //contar accesos
		int directionCount = 0; //contar direcciones
		int sidewalkCount = 0; //contar arcenes
		int rampCount = 0; //contar ramps
		int personCount = 0; //contar personas

		LinkedList<ParkingPanel> levels = parking.getLevels();
		ArrayList<MLArray> vars = new ArrayList<>();

		int Nlevel = 0;

		for (ParkingPanel level : levels){
			LinkedList<ParkingItem> items = level.getItems();
			LinkedList<Person> people = level.getPeople();
			// The arrays are sized from the level's counts. The fill methods index them with the
			// counters, so the number of items of each type must match these counts.
			Byte[] ocupadosLot = new Byte[level.getSpaceCount()]; //si es tipo2 ocupado, tipo 1(por defecto) es libre
			Byte[] orientacionLot = new Byte[level.getSpaceCount()];
			Byte[] typeEntrance = new Byte[level.getEntranceCount()]; //si es tipo1 es salida, tipo2(por defecto) es entrada
			Byte[] typeRamps = new Byte[level.getRampCount()]; //si es tipo1 es no camino alternativo, tipo2(por defecto) es camino alternativo
			double[] orientacionDir = new double[level.getDirectionCount()];
			double[] orientacionRamp = new double[level.getRampCount()];
			double[][] posLot =new double[level.getSpaceCount()][2]; //N x 2
			double[][] posEntrance = new double[level.getEntranceCount()][2];
			double[][] posArcen =new double[level.getSidewalkCount()][2];
			double[][] posDirection =new double[level.getDirectionCount()][2];
			double[][] posRamps =new double[level.getRampCount()][2];
			double[][] posPeople = new double[people.size()][2]; //N x 2
			// Sizes, like positions, are divided by 16 to convert from internal units. For
			// example, a longSide of 80 becomes 5.0.
			double[] tamLot = new double[]{(double)ParkingSpace.shortSide/16,(double)ParkingSpace.longSide/16};
			double[] tamEntrance = new double[]{(double)ParkingAccess.getEntranceSize()/16};
			double[] tamArcen = new double[]{(double)SidewalkItem.getDefaultSize()/16,(double)SidewalkItem.getDefaultSize()/16};
			double[] tamDireccion = new double[]{(double)DirectionItem.getDefaultSize()/16};
			double[] tamRamp = new double[]{(double)RampItem.getSpacing()/16};

			// Slot order: lots, entrances, directions, sidewalks, ramps, people.
			long[] itemCounts = new long[6];

			lotCount = 0;
			accessCount = 0;
			directionCount = 0;
			sidewalkCount = 0;
			rampCount = 0;
			personCount = 0;
			for (ParkingItem item : items)
			{
				switch (item.getType())
				{
				case Direction: 
					fillDirection((DirectionItem) item,posDirection,orientacionDir,directionCount);
					directionCount++;
					break;
				case Lot: 
					fillLot((ParkingSpace) item,posLot,ocupadosLot,orientacionLot,lotCount);
					lotCount++;
					break;
				case Entrance: 
					fillEntrance((ParkingAccess) item,posEntrance,typeEntrance,accessCount);	
					accessCount++;
					break;
				case Sidewalk:
					fillSidewalk((SidewalkItem) item,posArcen,sidewalkCount);
					sidewalkCount++;
					break;
				case Ramp:
					fillRamp((RampItem) item,posRamps,typeRamps,orientacionRamp,rampCount);
					rampCount++;
					break;
				default: break;
				}						
			}
			for (Person p : people){
				fillPerson(p,posPeople,personCount);
				personCount++;
			}

			
			itemCounts[0] = lotCount;
			itemCounts[1] = accessCount;
			itemCounts[2] = directionCount;
			itemCounts[3] = sidewalkCount;
			itemCounts[4] = rampCount;
			itemCounts[5] = personCount;
			// Variable names carry a level suffix that counts up from zero, such as numItems0 and
			// numItems1. The .parking format counts down instead.
			MLInt64 h = new MLInt64("numItems"+String.valueOf(Nlevel),itemCounts,1);
			vars.add(h);

			// numItems is always written. Each other group is left out when its count is zero, so
			// a reader should check numItems before looking for a variable.
			if (level.getSpaceCount()>0)
			{
				MLDouble m = new MLDouble("posicionLot"+String.valueOf(Nlevel),posLot);	
				MLInt8 n = new MLInt8("ocupadoLot"+String.valueOf(Nlevel),ocupadosLot,1);
				MLInt8 nPos = new MLInt8("orientacionLot"+String.valueOf(Nlevel),orientacionLot,1);
				MLDouble t = new MLDouble("tamLot"+String.valueOf(Nlevel),tamLot,1);
				vars.add(m);
				vars.add(n);
				vars.add(nPos);
				vars.add(t);
			}
			if (level.getEntranceCount()>0)
			{
				MLDouble m = new MLDouble("posicionEntrance"+String.valueOf(Nlevel),posEntrance);
				MLInt8 n = new MLInt8("tipoEntrance"+String.valueOf(Nlevel),typeEntrance,1);
				MLDouble t = new MLDouble("tamEntrance"+String.valueOf(Nlevel),tamEntrance,1);
				vars.add(m);
				vars.add(n);
				vars.add(t);
			}
			if (level.getSidewalkCount()>0)
			{
				MLDouble m = new MLDouble("posicionSidewalk"+String.valueOf(Nlevel),posArcen);
				MLDouble t = new MLDouble("tamSidewalk"+String.valueOf(Nlevel),tamArcen,1);
				vars.add(m);
				vars.add(t);
			}
			if (level.getDirectionCount()>0)
			{
				MLDouble m = new MLDouble("posicionDirection"+String.valueOf(Nlevel),posDirection);
				MLDouble nPos = new MLDouble("orientacionDirection"+String.valueOf(Nlevel),orientacionDir,1);
				MLDouble t = new MLDouble("tamDirection"+String.valueOf(Nlevel),tamDireccion,1);
				vars.add(m);
				vars.add(t);
				vars.add(nPos);
			}
			if (level.getRampCount()>0)
			{
				MLDouble m = new MLDouble("posicionRamp"+String.valueOf(Nlevel),posRamps);
				MLDouble nPos = new MLDouble("orientacionRamp"+String.valueOf(Nlevel),orientacionRamp,1);
				MLDouble t = new MLDouble("tamRamp"+String.valueOf(Nlevel),tamRamp,1);
				MLInt8 n = new MLInt8("tipoRamp"+String.valueOf(Nlevel),typeRamps,1);
				vars.add(m);
				vars.add(t);
				vars.add(nPos);
				vars.add(n);
			}
			if (people.size()>0)
			{
				MLDouble m = new MLDouble("posicionPeople"+String.valueOf(Nlevel),posPeople);
				vars.add(m);
			}
			Nlevel++;
		}

		try {
			// Constructing MatFileWriter writes the whole file. Errors are only printed.
			new MatFileWriter(file,vars);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rellena la información de un lot, se pasa como parámetro sus dimensiones
	 * 
	 * @param lot Parking Space que se quiere añadir al formato
	 * @param lotPos Matriz donde se encuentran todas las posiciones de los lots
	 * @param occupied Array donde se incluyen los valores de si son o no ocupados
	 * @param orientation Array con la orientación de todos los lots
	 * @param counter Cuál está siendo actualmente añadido (para el rellenado)
	 */
	private static void fillLot(ParkingSpace lot,double[][] lotPos,Byte[] occupied,Byte[] orientation,int counter)
	{
		// Positions are stored in units of 1/16. For example, a posX of 40 becomes 2.5.
		lotPos[counter][0] = ((double)lot.getPosX())/16;
		lotPos[counter][1] = ((double)lot.getPosY())/16;

		// Orientation code: 2 means vertical, 1 means horizontal.
		if (lot.isVertical()){
			orientation[counter] = 2;
		}
		else
		{
			orientation[counter] = 1;
		}

		// Occupancy code: 2 means occupied, 1 means free.
		if(lot.isOccupied()){
			occupied[counter] = 2;
		}
		else
		{
			occupied[counter] = 1;
		}					
	}

	/**
	 * Añade todas las entradas a un array, de forma que por cada entrada
	 * se obtienen las siguientes informaciones: posición en x, posición en y y el tipo de entrada
	 * 
	 * @param a Acceso del aparcamiento
	 * @param posAccess Matriz donde se encontrarán todas las posiciones de todas las entradas
	 * @param typeAccess Array donde se almacenarán los tipos de todas las entradas
	 * @param counter Cuál está siendo actualmente anadido
	 */
	private static void fillEntrance(ParkingAccess a,double[][] posAccess,Byte[] typeAccess,int counter){
		posAccess[counter][0] = ((double)a.getPosX())/16;
		posAccess[counter][1] = ((double)a.getPosY())/16;

		// Access code: 2 means entrance, 1 means exit.
		if (a.isEntrance()){
			typeAccess[counter] = 2;
		}
		else
		{
			typeAccess[counter] = 1;
		}					
	}

	/**
	 * Almacena todas las direcciones del aparcamiento en un único array
	 * @param a Direccion que se ha de anadir
	 * @param posDirection Matriz donde se almacenan las posiciones de todas las direcciones
	 * @param orientationDir Array donde se guardan todas las orientaciones de las direcciones
	 * @param counter El array se rellena comenzado por la primera posición, el contador indica 
	 * cuál se debe rellenar
	 */
	private static void fillDirection(DirectionItem a,double[][] posDirection,double[] orientationDir,int counter){
		posDirection[counter][0] = ((double)a.getPosX())/16;
		posDirection[counter][1] = ((double)a.getPosY())/16;
		// The orientation is copied as it is, without scaling by 16.
		orientationDir[counter] = (double)a.getAngle();

	}

	/**
	 * Almacena todos los arcenes del aparcamiento en una única matriz
	 * @param a Arcén que se quiere añadir
	 * @param posSidewalk Matriz ya creada donde se colocarán todos los arcenes
	 * @param counter Representa qué arcén está siendo añadido
	 */
	private static void fillSidewalk(SidewalkItem a,double[][] posSidewalk,int counter){
		posSidewalk[counter][0] = ((double)a.getPosX())/16;
		posSidewalk[counter][1] = ((double)a.getPosY())/16;
	}

	/**
	 * Apila todas las rampas en un array
	 * Para cada rampa añade: posición en x, posición en y, tipo de rampa (el cual indica
	 * si es o no alternativa, y por último, su orientación)
	 * 
	 * @param r Rampa que se desea añadir
	 * @param posRamps Matriz de posiciones donde se iran colocando las rampas
	 * @param typeRamps Array con los tipos de todas las rampas
	 * @param orientationRamp Array con las orientaciones de todas las rampas
	 * @param counter Contador que indica cuál se esta añadiendo actualmente
	 */
	private static void fillRamp(RampItem r,double[][] posRamps,Byte[] typeRamps,double[] orientationRamp,int counter){
		posRamps[counter][0] = ((double)r.getPosX())/16;
		posRamps[counter][1] = ((double)r.getPosY())/16;
		// The orientation is copied without scaling. Only the position is divided by 16.
		orientationRamp[counter] = (double)(r.getAngle());

		// Ramp type: 2 means alternative path, 1 means not alternative.
		if(r.isAlternative())//é un camiño alternativo polo tanto é tipo 2
			typeRamps[counter] = 2;
		else
			typeRamps[counter] = 1;
	}
	
	/**
	 * Añade la posición de una persona a una matriz especifica
	 * @param r Persona de la cual se quiere anotar la posición
	 * @param posPep Matriz de posiciones, ya creada (rellena)
	 * @param counter Contador, indica cual esta siento añadido
	 */
	private static void fillPerson(Person r,double[][] posPep,int counter){
		posPep[counter][0] = ((double)r.getPosX())/16;
		posPep[counter][1] = ((double)r.getPosY())/16;
	}

	
	/**
	 * Método que cambia la extensión de un archivo por la de PNG
	 * @param s String relativo a la ruta del archivo
	 * @return String que representa la nueva ruta con la extensión cambiada
	 */
	private static String withPngExtension(String s) { 
		// For example, "/a/b/plan.pdf" becomes "/a/b/plan.png". "/a.b/plan" has no dot after the
		// last separator, so it becomes "/a.b/plan.png".
		int dot = s.lastIndexOf('.');
		// solo cuenta un punto que esté en el nombre del archivo, no en los directorios
		if(dot > s.lastIndexOf(File.separatorChar)){		    
			String ruta = s.substring(0,dot); //ruta sin extensión
			String archpng = ruta + ".png";
			return archpng;
		}else{
			String archpng = s+".png"; 
			return archpng;
		}

	}
}
