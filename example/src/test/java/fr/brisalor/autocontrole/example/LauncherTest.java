/*
 * Drives the launcher in child JVMs on messages written by the test, then checks the lines printed
 * and the files left in the workspace. One @BeforeAll runs a plain and a zipped copy of MESSAGE
 * into one shared workspace and keeps the results in fields for every test. A few tests launch
 * extra runs, each in a workspace of its own. launch builds the java command, merges stderr into
 * stdout and fails unless the exit status is 0; assertPrinted, block and startingWith then search
 * the printed lines.
 */
package fr.brisalor.autocontrole.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/** Runs the launcher, as the README's start command does, on messages of its own. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class LauncherTest {

	/** Two declarations of different natures, three individuals, anomalies of each kind. */
	private static final List<String> MESSAGE = List.of(
			"S21.G00.01.001,'Logiciel de paie'",
			"S21.G00.01.002,'V2X'", // bad format of a mandatory rubric: blocking, outside the declarations
			"S21.G00.05.001,'01'", // the first declaration, monthly
			"S21.G00.05.002,'31012026'",
			"S21.G00.05.003,'1234'", // bad format of a conditional rubric: warning
			"S21.G00.30.001,'1850675123456'", // individual 1
			"S21.G00.30.002,'DUPONT'",
			"S21.G00.30.004,'Jean'",
			"S21.G00.40.001,'01012020'",
			"S21.G00.40.009,'C001'",
			"S21.G00.40.010,'05'", // value out of the enumeration of a conditional rubric: warning
			"S21.G00.30.001,'2900175000001'", // individual 2, without first names
			"S21.G00.30.002,'MARTIN'",
			"S21.G00.40.001,'0101202'", // bad format, and the contract number is missing: blocking
			"S21.G00.05.001,'02'", // the second declaration, an event
			"S21.G00.05.002,'15022026'",
			"S21.G00.30.001,'1750399000002'", // individual 3
			"S21.G00.30.002,'DURAND'",
			"ligne sans forme", // structure: warnings
			"S21.G00.99.001,'X'");

	/**
	 * The separator the detail and tooltip texts print between their sections.
	 */
	private static final String SEPARATOR = "---------------------------------------------------";

	private Path folder;

	/**
	 * The project's output folder; its parent's parent is the autoctrlprj project folder.
	 */
	private Path output;

	private List<String> plain;

	/**
	 * Taken before the second run, since that run rebuilds the project and its output.
	 */
	private List<String> firstProjectFiles;

	private List<String> zipped;

	/**
	 * PER_CLASS lets this method be non-static and fill the fields once for all tests. Both runs
	 * use the folder 'workspace' because both names start with 'm.'. The marker written between
	 * them must be gone after the second run.
	 */
	@BeforeAll
	void launchOnPlainThenZippedMessage(@TempDir Path temporaryFolder) throws Exception {
		folder = temporaryFolder;
		output = folder.resolve("workspace/autoctrlprj/autoctrldsn/output");
		plain = launch(message("m.txt", MESSAGE));
		firstProjectFiles = files(output.getParent().getParent());
		Files.writeString(output.resolve("marker.txt"), "from the first run");
		zipped = launch(zip("m.zip", MESSAGE));
	}

	private Path message(String name, List<String> lines) throws IOException {
		// ISO-8859-1 is the norm's encoding; each line is followed by a line separator, so MESSAGE
		// gives 20 lines.
		return Files.write(folder.resolve(name), lines, StandardCharsets.ISO_8859_1);
	}

	/**
	 * A single entry, message.txt, with the lines joined by '\n' and no final line break.
	 */
	private Path zip(String name, List<String> lines) throws IOException {
		Path zip = folder.resolve(name);
		try (ZipOutputStream stream = new ZipOutputStream(Files.newOutputStream(zip))) {
			stream.putNextEntry(new ZipEntry("message.txt"));
			stream.write(String.join("\n", lines).getBytes(StandardCharsets.ISO_8859_1));
		}
		return zip;
	}

	/** Runs on a workspace of the message's own, but for the first two runs, which share one. */
	private List<String> launch(Path message, String... properties) throws Exception {
		// 'autre.txt', for example, runs in 'workspace-autre.txt', so extra runs never touch the
		// shared project.
		String workspace = message.getFileName().toString().startsWith("m.") ? "workspace" : "workspace-" + message.getFileName();
		// The child JVM prints in UTF-8, which matches the decoding below and keeps accented
		// labels intact.
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-Dsun.stdout.encoding=UTF-8", "-Dsun.stderr.encoding=UTF-8"));
		// Each property becomes a -D option placed before the main class, such as the error limit
		// or the threshold.
		for (String property : properties) {
			command.add("-D" + property);
		}
		// Relative paths, resolved against the working directory; the two arguments are the
		// workspace folder and the message, as the launcher requires.
		command.addAll(List.of("-cp", "target/classes" + File.pathSeparator + Files.readString(Path.of("target/classpath.txt")).trim(),
				Launcher.class.getName(), folder.resolve(workspace).toString(), message.toString()));
		// Merged streams put the Eclipse console log lines, such as !ENTRY and !MESSAGE, among the
		// printed lines.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waiting, so the child never blocks on a full pipe.
		String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The launcher exits 1 when a bundle fails to start and 2 on wrong arguments; the failure
		// message shows the whole output.
		assertEquals(0, process.waitFor(), printed);
		return printed.lines().toList();
	}

	/**
	 * Regular files only, relative to the folder and sorted, so comparisons do not depend on walk
	 * order.
	 */
	private static List<String> files(Path folder) throws IOException {
		try (Stream<Path> paths = Files.walk(folder)) {
			return paths.filter(Files::isRegularFile).map(path -> folder.relativize(path).toString()).sorted().toList();
		}
	}

	/**
	 * Each expected text must equal a whole printed line, not part of one.
	 */
	private static void assertPrinted(List<String> output, String... lines) {
		for (String line : lines) {
			assertTrue(output.contains(line), "Not printed: " + line + "\n" + String.join("\n", output));
		}
	}

	/** The lines printed after the heading, up to the first empty one. */
	private static List<String> block(List<String> output, String heading) {
		// The block ends at the first empty line after the heading; with no empty line left,
		// subList(0, -1) throws.
		List<String> rest = output.subList(output.indexOf(heading) + 1, output.size());
		return rest.subList(0, rest.indexOf(""));
	}

	private static String startingWith(List<String> output, String start) {
		// The fallback text makes the following startsWith or endsWith check fail and show what
		// was missing.
		return output.stream().filter(line -> line.startsWith(start)).findFirst().orElse("Not printed: " + start);
	}

	@Test
	void hostStartsThePluginWhichLogsToTheEclipseLog() {
		assertPrinted(plain, "Plug-in démarré : true", "Exemple arrêté",
				"!MESSAGE Impossible de trouver de rubrique correspondante à celle fournie (S21.G00.30.004) dans le message, "
						+ "pour l'affichage du champ individu Nom Prénoms");
		assertTrue(startingWith(plain, "!ENTRY fr.brisalor.autocontrole 4 0 ").length() > 30);
	}

	@Test
	void normSelectorGivesTheApplicationResourcesOfTheStubsBundle() {
		assertPrinted(plain, "Norme : fr.brisalor.norme.demo - Norme de démonstration", "Application : Autocontrôle de démonstration",
				"Version de la norme : 2026.1 Révision : R03", "Version de la brique de validation : 1.0.0");
		assertTrue(startingWith(plain, "Icône 16x16 : bundleentry://").endsWith("/icons/autocontrole16.png"));
		assertTrue(startingWith(plain, "Icône 64x64 : bundleentry://").endsWith("/icons/autocontrole64.png"));
		// The remaining text is a file path, which must name an existing file.
		String documentation = startingWith(plain, "Documentation : file:").substring("Documentation : file:".length());
		assertTrue(documentation.endsWith("/doc/index.html") && new File(documentation).isFile(), documentation);
	}

	@Test
	void eachRunPreparesANewWorkspaceProject() throws IOException {
		// Only the project's autoctrldsn files are compared, the conversion and the report of the
		// plain run.
		assertEquals(List.of("autoctrldsn/output/conversions/m.txt.conv", "autoctrldsn/output/report/m.txt-norm.report"),
				firstProjectFiles.stream().filter(file -> file.startsWith("autoctrldsn")).toList());
		assertFalse(Files.exists(output.resolve("marker.txt")));
		// The zipped run adds m.zip.unzip, the extracted entry, and the marker from the first run
		// is gone.
		assertEquals(List.of("conversions/m.zip.conv", "conversions/m.zip.unzip", "report/m.zip-norm.report"), files(output));
		assertTrue(Files.isRegularFile(output.resolve("../../.project")));
	}

	@Test
	void integrityIsCheckedOnPlainAndZippedFiles() throws Exception {
		// 485.0 o is the plain file's size; 20 lignes counts the MESSAGE lines.
		assertPrinted(plain, "Message : m.txt, 485.0 o, 20 lignes", "Message de la norme : true");
		assertPrinted(zipped, "Message de la norme : true");
		List<String> other = List.of("Bonjour,", "ceci n'est pas un message.");
		// These two runs get their own workspaces, so the shared project stays as the earlier runs
		// left it.
		assertPrinted(launch(message("autre.txt", other)), "Message de la norme : false");
		assertPrinted(launch(zip("autre.zip", other)), "Message de la norme : false");
	}

	@Test
	void validationReportsItsStepsAndWritesItsFiles() throws IOException {
		// 'Sous-tâche : ' is 13 characters long, so substring(13) leaves the bare step names,
		// checked in order.
		assertEquals(List.of("Préparation de l'environnement de validation", "Conversion du message", "Validation syntaxique",
				"Validation sémantique", "Écriture du rapport", "Extraction des individus"),
				zipped.stream().filter(line -> line.startsWith("Sous-tâche : ")).map(line -> line.substring(13)).toList());
		assertPrinted(zipped, "Rapport : " + output.resolve("report/m.zip-norm.report"));
		List<String> converted = Files.readAllLines(output.resolve("conversions/m.zip.conv"));
		assertEquals(List.of("1|S21.G00.01.001|Logiciel de paie", "18|S21.G00.30.002|DURAND"),
				List.of(converted.get(0), converted.get(converted.size() - 1)));
		assertTrue(Files.readAllLines(output.resolve("report/m.zip-norm.report"))
				.contains("        14 | S21.G00.40.009 | Numéro du contrat |  | 20 | La rubrique obligatoire S21.G00.40.009 "
						+ "est absente du sous-groupe S21.G00.40. | 1 | oui"));
	}

	@Test
	void reportFiguresAreTheSameForPlainAndZippedMessages() {
		for (List<String> output : List.of(plain, zipped)) {
			// Both forms must give 2 declarations (1 OK, 1 KO), 7 anomalies (3 blocking plus 4
			// warnings) and 3 individuals.
			assertPrinted(output, "Déclarations : 2, OK 1, KO 1", "Anomalies : 7, bloquantes 3, avertissements 4", "Individus : 3");
		}
	}

	@Test
	void anomalyColumnsNatureAndTooltip() {
		assertPrinted(plain,
				"Anomalie 1 :  | 0 | 1 | 1 | 2 | S21.G00.01.002 | Version de la norme | V2X | 11 / La valeur 'V2X' ne respecte pas le "
						+ "format V[0-9]{2}. | 11 | La valeur 'V2X' ne respecte pas le format V[0-9]{2}. |  | 11 | La valeur 'V2X' ne "
						+ "respecte pas le format V[0-9]{2}.",
				"Anomalie 1 bloquante : true", "Anomalie 2 bloquante : false",
				"Anomalie 6 :  | 2 | 6 | 1 | 19 |  |  | ligne sans forme | 01 / La ligne ne respecte pas la forme <rubrique>,'<valeur>'. "
						+ "| 01 | La ligne ne respecte pas la forme <rubrique>,'<valeur>'. | Signalement_d_évènement | 01 | La ligne ne "
						+ "respecte pas la forme <rubrique>,'<valeur>'.");
		assertTrue(startingWith(plain, "Anomalie 3 :  | 1 | 3 | 1 | 11 | S21.G00.40.010 | Statut | 05 | 10 / ").endsWith(" | Déclaration_mensuelle | 10 | La valeur '05' ne fait pas partie des valeurs de la rubrique."));
		assertEquals(List.of("Rubrique : S21.G00.40.010 / Statut", "Usage    : Conditionnelle", "Nature   : Énumération", SEPARATOR,
				"Valeurs possibles : ", "01 : Cadre", "02 : Non cadre", SEPARATOR), block(plain, "Anomalie 3 infobulle :"));
		// Anomaly 7 leads to no norm element, so its tooltip is only the prompt text.
		assertEquals("Sélectionnez un élément de la norme pour en voir le détail.", block(plain, "Anomalie 7 infobulle :").get(0));
	}

	@Test
	void anomalyDetailWithItsIndividualAndEnumeration() {
		assertEquals(List.of("Code                   : 10",
				"Message                : La valeur '05' ne fait pas partie des valeurs de la rubrique.",
				"Rang de la déclaration : 1", "Numéro de l'anomalie   : 3", "Ligne                  : 11",
				"Rubrique               : S21.G00.40.010 Statut", "Valeur                 : 05", "Nature                 : Énumération",
				SEPARATOR, "Individu    : ", "NIR         : 1850675123456", "Nom Prénoms : DUPONT/Jean", SEPARATOR,
				"Valeurs possibles : ", "01 : Cadre", "02 : Non cadre", SEPARATOR), block(plain, "Anomalie 3 détail :"));
		assertTrue(block(plain, "Anomalie 4 détail :").contains("Nom Prénoms : MARTIN"));
		// Anomaly 1 lies outside any declaration: its detail has 9 lines, the last a separator,
		// with no individual part.
		assertEquals(SEPARATOR, block(plain, "Anomalie 1 détail :").get(8));
		assertEquals(9, block(plain, "Anomalie 1 détail :").size());
	}

	@Test
	void individualFieldsAndMessageElements() {
		assertPrinted(plain, "Anomalie 3 NIR : 1850675123456", "Anomalie 3 Nom Prénoms : DUPONT/Jean", "Anomalie 4 Nom Prénoms : MARTIN",
				"Anomalie 3 élément : S21.G00.40.010 Statut | 05 |  |  | ",
				"Anomalie 3 élément : S21.G00.40 Contrat |  | S21.G00.40 | Contrat | Contrat de travail du salarié",
				"Anomalie 4 élément : S21.G00.40 Contrat |  | S21.G00.40 | Contrat | Contrat de travail du salarié");
		assertFalse(plain.stream().anyMatch(line -> line.startsWith("Anomalie 6 NIR")));
		List<String> rubric = plain.subList(plain.indexOf("Anomalie 3 élément détail :") + 1, plain.size());
		assertEquals(List.of("Ligne    : 11", "Rubrique : S21.G00.40.010 Statut", "Valeur   : 05", SEPARATOR,
				"10 / La valeur '05' ne fait pas partie des valeurs de la rubrique.", SEPARATOR), rubric.subList(0, rubric.indexOf("")));
	}

	@Test
	void maximalNumberOfErrorsStopsLoggingAtTheLineReached() throws Exception {
		// The first 18 lines, with a limit of 3 logged anomalies.
		List<String> output = launch(message("limite.txt", MESSAGE.subList(0, 18)), Example.MAXIMAL_NUMBER_ERRORS_PROPERTY + "=3");
		// Logged: lines 2, 5 and 11; line 14 is refused. Only the declarations starting after it count as OK.
		assertPrinted(output, "Déclarations : 2, OK 1, KO 0", "Anomalies : 3, bloquantes 1, avertissements 2", "Individus : 3",
				"Anomalie 2 :  | 0 | 2 | 14 | 14 |  |  |  | 99 / Le nombre maximal de 3 anomalies est atteint à la ligne 14 : les "
						+ "suivantes ne sont pas journalisées. | 99 | Le nombre maximal de 3 anomalies est atteint à la ligne 14 : les "
						+ "suivantes ne sont pas journalisées. |  | 99 | Le nombre maximal de 3 anomalies est atteint à la ligne 14 : les "
						+ "suivantes ne sont pas journalisées.",
				"Anomalie 2 bloquante : false");
		// Anomaly 2 is the limit notice, so with 3 anomalies no fifth one is printed.
		assertFalse(output.stream().anyMatch(line -> line.startsWith("Anomalie 5 :")));
	}

	@Test
	void anomaliesAboveTheThresholdAreMutualised() throws Exception {
		List<String> lines = new ArrayList<String>(MESSAGE.subList(0, 18));
		lines.addAll(1, List.of("a", "b", "c", "S21.G00.99.001,'X'", "S21.G00.99.001,'Y'"));
		List<String> output = launch(message("seuil.txt", lines), Example.THRESHOLD_PROPERTY + "=2");
		assertPrinted(output, "Anomalies : 10, bloquantes 3, avertissements 7", "Déclarations : 2, OK 1, KO 1");
		assertTrue(startingWith(output, "Anomalie 1 : ").startsWith("Anomalie 1 :  | 0 | 1 | 3 | 2 |  |  | a | 01 / "));
		assertTrue(startingWith(output, "Anomalie 2 : ").startsWith("Anomalie 2 :  | 0 | 2 | 1 | 5 | S21.G00.99.001 |  | X | 02 / "));
		assertTrue(startingWith(output, "Anomalie 3 : ").startsWith("Anomalie 3 :  | 0 | 3 | 1 | 6 | S21.G00.99.001 |  | Y | 02 / "));
	}

	@Test
	void validationErrorsReachTheUser() throws Exception {
		// A one-line message makes validate fail with code 50.
		assertPrinted(launch(message("vide.txt", List.of("rien"))), "Erreur 50 : Une erreur technique s'est produite lors de la "
				+ "validation. Veuillez regarder la vue erreur log pour plus de détails.");
		// Choosing the 2011 conversion algorithm through a system property makes validate fail
		// with code 0.
		assertPrinted(launch(message("ancien.txt", MESSAGE), "fr.brisalor.norme.conversion.algorithm=2011"),
				"Erreur 0 : The conversion algorithme of 2011 is not supported anymore.");
	}
}
