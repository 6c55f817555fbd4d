import com.fenreren.files.PathFinder;

/**
 * The library's short example: runs each job on small inputs and prints the results.
 * Run it as: java -cp target/classes example/Example.java [directory] [file name]
 */
public class Example {
	public static void main(String[] args) {
		String start = args.length > 0 ? args[0] : ".";
		String fileName = args.length > 1 ? args[1] : "pom.xml";
		System.out.println("Nearest ancestor of " + start + " holding " + fileName + ": "
				+ PathFinder.findAncestorContaining(start, fileName));
	}
}
