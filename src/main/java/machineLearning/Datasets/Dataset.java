/*
 * Holds a named table of instances whose columns are described by a Schema, where the last
 * attribute is the class; it reads delimited text into that table, writes it as ARFF or a
 * block-serialized string, and answers entropy, information-gain and conditional-frequency queries
 * over discrete values. Reading builds the schema from a header line and an optional type line,
 * collects each column's value domain from the data, and then replaces continuous values with bin
 * names. Many methods walk the rows through the one shared cursor set by getFirstInstance, so a
 * walk restarted inside another walk over the same dataset moves both.
 */
package machineLearning.Datasets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Random;
import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.Parser;

public class Dataset {

	/**
	 * Also used as the prefix of each parsed instance's name, with the row number appended.
	 */
	public String name;

	private Schema schema;

	/**
	 * Raw list whose elements are always cast to Instance; null only after the no-argument
	 * constructor, until myUnserialize assigns it.
	 */
	public LinkedList instances;

	/**
	 * Shared cursor for getFirstInstance/getNextInstance; getFirstInstance must run before
	 * getNextInstance, and restarting it resets every walk in progress on this dataset.
	 */
	private transient ListIterator li;

	public Schema schema() {
		return schema;
	}

	public void schema(Schema _schema) {
		schema = _schema;
	}

	/**
	 * Leaves schema and instances null; myUnserialize assigns both when its input carries both
	 * blocks.
	 */
	public Dataset() {
	}

	public Dataset(String _name, Schema schema) {
		name = _name;
		this.schema = schema;
		instances = new LinkedList();
	}

	public Dataset(String _name) {
		name = _name;
		schema = null;
		instances = new LinkedList();
	}

	/**
	 * Restarts the shared cursor at the head and returns null on an empty list, so a loop of
	 * getFirstInstance then getNextInstance until null visits each row once.
	 */
	public Instance getFirstInstance() {
		li = instances.listIterator(0);
		if (!li.hasNext())
			return null;
		else
			return (Instance) li.next();
	}

	public Instance getNextInstance() {
		if (!li.hasNext())
			return null;
		else
			return (Instance) li.next();
	}

	public String toString() {
		return toString(false, false);
	}

	/**
	 * noHeader drops the identity string and the heading; noInstanceValues joins rows with ", "
	 * instead of newlines, and Instance decides what each row shows.
	 */
	public String toString(boolean noHeader, boolean noInstanceValues) {
		String Names = "", Data = "";
		Instance inst;
		if (!noHeader)
			Names = super.toString();
		if (!noHeader)
			Data = "\nInstances data: \n";
		if (instances.size() == 0)
			return Names + "\n" + Data;
		ListIterator li = instances.listIterator(0);
		inst = (Instance) li.next();
		while (true) {
			Data += inst.toString(noInstanceValues);
			if (!noInstanceValues)
				Data += "\n";
			else
				Data += ", ";
			if (!li.hasNext())
				return Names + Data;
			inst = (Instance) li.next();
		}
	}

	public String toARFF(boolean onlyData, String separator) {
		return toARFF(onlyData, separator, null);
	}

	/**
	 * With a file name, data rows go only to the file and the returned string holds only the
	 * header; if the file cannot be opened FileName becomes null and everything is returned
	 * instead.
	 */
	public String toARFF(boolean onlyData, String separator, String FileName) {
		BufferedWriter writer = null;
		String str;
		try {
			if (FileName != null)
				writer = new BufferedWriter(new FileWriter(FileName), 100000);
		} catch (Exception e) {
			System.out.println("Cannot write " + FileName + ": " + e);
			FileName = null;
		}
		;
		String Data = "";
		Instance inst;
		if (!onlyData)
			Data = schema.toARFF() + "\n";
		System.out.println(schema.toARFF());
		if (instances.size() == 0) {
			if (writer != null) {
				try {
					writer.write(Data, 0, Data.length());
					writer.close();
				} catch (IOException e) {
				}
			}
			return Data;
		}
		inst = getFirstInstance();
		if (!onlyData) {
			Data += "@DATA\n";
			// The header is written and flushed before the rows so the file keeps the ARFF order.
			if (FileName != null) {
				try {
					writer.write(Data, 0, Data.length());
					writer.flush();
				} catch (IOException e) {
				}
				;
			}
		}
		int f = 0;
		while (inst != null) {
			str = inst.toARFF(separator) + "\n";
			if (FileName == null)
				Data += str;
			// Prints a progress line every 100 rows: rows 0, 100, 200 and so on.
			if ((f % 100) == 0)
				System.out.print(f + "(" + str.length() + "):  " + str);
			f++;
			if (FileName != null) {
				try {
					writer.write(str, 0, str.length());
				} catch (IOException e) {
				}
			}
			inst = getNextInstance();
		}
		if (FileName != null) {
			try {
				writer.close();
			} catch (IOException e) {
			}
		}
		return Data;
	}

	public Dataset makeCopy() {
		return subset(-1, "");
	}

	/**
	 * attr_index -1 copies every row, -2 copies only the schema, and any other index keeps rows
	 * whose value there equals value ignoring case; rows are added as the same Instance objects,
	 * so changes to a row show in both datasets.
	 */
	public Dataset subset(int attr_index, String value) {
		Instance aux_inst;
		int i;

		Attribute attr;
		Dataset newD = new Dataset(this.name, new Schema(this.schema.name));

		for (i = 0; i < this.schema.size(); i++) {
			attr = this.schema.getAttribute(i);
			newD.schema.addAttribute(attr);
		}

		if (attr_index == -2 || this.instances.size() == 0) {
			return newD;
		}
		// A local cursor is used here, so subset does not disturb the shared walk of
		// getFirstInstance.
		ListIterator li = instances.listIterator(0);

		while (li.hasNext()) {
			aux_inst = (Instance) li.next();
			if (attr_index == -1)
				newD.addInstance(aux_inst);
			else {
				String inst_value = aux_inst.getValue(attr_index);
				if (inst_value.equalsIgnoreCase(value))
					newD.addInstance(aux_inst);
			}
		}
		return newD;
	}

	/**
	 * Returns null when the attribute counts differ; the result reuses this dataset's Schema
	 * object and both datasets' Instance objects, this one's rows first.
	 */
	public Dataset merge(Dataset data) {
		if (data.schema().size() != schema().size())
			return null;
		Dataset newDataset = new Dataset("MERGE_OF " + name + "-" + data.name, schema());
		Instance instance;

		instance = getFirstInstance();
		while (instance != null) {
			newDataset.addInstance(instance);
			instance = getNextInstance();
		}

		instance = data.getFirstInstance();
		while (instance != null) {
			newDataset.addInstance(instance);
			instance = data.getNextInstance();
		}

		return newDataset;
	}

	/**
	 * Each row loses its value before the schema loses the attribute, so positions in rows and
	 * schema stay aligned; rows shared through subset or merge lose it too.
	 */
	public void removeColumn(int index) {
		Instance inst;

		inst = getFirstInstance();
		while (inst != null) {
			inst.removeValue(index);
			inst = getNextInstance();
		}

		schema.removeAttribute(index);
	}

	/**
	 * Narrows a copy by requiring every other position to equal inst's value there, then for each
	 * value of the target attribute gives the share of the remaining rows holding it: with 4 rows
	 * left and 1 holding value v, v gets 0.25.
	 */
	public discreteProbabilityDistribution getDirectProbability(Instance inst, int attr_index) {
		Dataset sub = this.makeCopy();
		for (int i = 0; i < inst.size(); i++) {
			if (i != attr_index) {

				sub = sub.subset(i, inst.getValue(i));
			}
		}
		Attribute attr = getAttribute(attr_index);

		discreteProbabilityDistribution newD = new discreteProbabilityDistribution(attr.size());
		double prob;
		for (int i = 0; i < attr.size(); i++) {
			Dataset aux = sub.subset(attr_index, attr.getValueName(i));
			prob = (double) aux.size() / sub.size();
			// When nothing is left the division gives NaN, which is replaced by 0 for every value.
			if (sub.size() == 0)
				prob = 0;
			newD.setProbability(i, prob);
		}
		return newD;
	}

	/**
	 * Same frequencies as above, but conditioned only on the one column cond_index equalling
	 * value.
	 */
	public discreteProbabilityDistribution getDirectProbability(int cond_index, String value, int attr_index) {
		Dataset sub = subset(cond_index, value);
		Attribute attr = getAttribute(attr_index);
		discreteProbabilityDistribution newD = new discreteProbabilityDistribution(attr.size());

		double prob;
		for (int i = 0; i < attr.size(); i++) {
			Dataset aux = sub.subset(attr_index, attr.getValueName(i));
			prob = (double) aux.size() / sub.size();
			if (sub.size() == 0)
				prob = 0;
			newD.setProbability(i, prob);
		}
		return newD;
	}

	/**
	 * The first row is copied as a template, so there must be at least one row; then each
	 * attribute gets a uniformly random name from its value domain.
	 */
	Instance generateRandomInstance() {
		Instance newI = getFirstInstance().makeCopy();
		int i;
		Random r = new Random();

		for (i = 0; i < numberOfAttributes(); i++) {
			Attribute attr = getAttribute(i);
			int newValueIndex = r.nextInt(attr.size());
			newI.setValue(attr.getValueName(newValueIndex), i);
		}
		return newI;
	}

	/**
	 * Class entropy minus the weighted entropy of each value's subset: 8 rows with entropy 1.0
	 * that split 4/4 into pure halves give 1.0 - (0.5*0 + 0.5*0) = 1.0.
	 */
	private double infoGain(int attr_index) {

		int i;
		Attribute A = getAttribute(attr_index);
		int count_size = A.size();
		int[] counts = valueBins(attr_index);
		double p_i, gain_v, ent = entropy();
		for (i = 0; i < A.size(); i++) {
			p_i = (double) counts[i] / this.instances.size();
			if (this.instances.size() == 0)
				p_i = 0;
			Dataset examples_v = this.subset(attr_index, A.getValueName(i));
			double ent_v = examples_v.entropy();
			gain_v = p_i * ent_v;
			ent = ent - gain_v;
		}
		return (ent);
	}

	public double entropy() {

		// returns entropy of the class_values

		int i;

		// The class is taken to be the last attribute of the schema.
		Attribute class_attr = getAttribute(numberOfAttributes() - 1);
		int count_size = class_attr.size();
		int[] counts = classValueBins();
		double p_i, log_2_p_i, ent = 0.0;

		// Shannon entropy in bits over the class-value counts: counts 2 and 2 out of 4 give
		// -2*(0.5*log2 0.5) = 1.0.
		for (i = 0; i < count_size; i++) {
			p_i = (double) counts[i] / this.size();
			if (this.size() == 0)
				p_i = 0;
			// A zero share adds nothing, which avoids log(0) giving negative infinity times zero.
			if (p_i == 0)
				log_2_p_i = 0;
			else
				log_2_p_i = (Math.log(p_i) / Math.log(2));
			ent = ent - p_i * log_2_p_i;
		}
		return ent;
	}

	public int chooseSplitAttribute() {
		int i;
		double infogain;

		// Starts below any possible gain, so the first candidate always wins over it, and ties
		// keep the earlier index.
		double max = -Double.MAX_VALUE;
		int best_index = 0;
		// Stops before the last index so the class attribute is never a candidate; attributes
		// flagged ignore are skipped, and if all are skipped index 0 is returned.
		for (i = 0; i < schema.size() - 1; i++) {
			Attribute attr = getAttribute(i);
			if (!attr.ignore()) {
				infogain = infoGain(i);
				if (infogain > max) {
					max = infogain;
					best_index = i;
				}
			}
		}
		return best_index;
	}

	/**
	 * Pairs rows by position through both shared cursors and returns the share of pairs differing
	 * at index, divided by this dataset's size: 3 mismatches over 10 rows gives 0.3; rows past the
	 * shorter dataset are not counted.
	 */
	public double compareDatasets(Dataset data, int index) {
		double diff = 0.0;
		Instance inst1 = getFirstInstance();
		Instance inst2 = data.getFirstInstance();
		int fail = 0;

		while (inst1 != null && inst2 != null) {

			if (!Objects.equals(inst1.getValue(index), inst2.getValue(index)))
				fail++;

			inst1 = getNextInstance();
			inst2 = data.getNextInstance();
		}
		diff = fail;
		return diff / size();
	}

	public String majorityValue() {
		int count_size = 0;
		int i;

		Attribute class_attr = getAttribute(numberOfAttributes() - 1);
		count_size = class_attr.size();
		int[] counts = classValueBins();

		int max = Integer.MIN_VALUE;
		int majority_index = -1;
		// Strict comparison keeps the first value on ties, so counts 3, 3, 1 pick value 0.
		for (i = 0; i < count_size; i++) {
			if (counts[i] > max) {
				max = counts[i];
				majority_index = i;
			}
		}
		String retVal = class_attr.getValueName(majority_index);
		return retVal;
	}

	/**
	 * One counter per value of the attribute's domain, filled by mapping each row's value through
	 * getValueIndex; reading adds every seen token to the domain, so read data maps to a valid
	 * slot.
	 */
	private int[] valueBins(int attr_index) {

		String aux;
		int i;

		Attribute attr = getAttribute(attr_index);
		int[] counts = new int[attr.size()];

		for (i = 0; i < attr.size(); i++) {
			counts[i] = 0;
		}

		if (instances.size() == 0)
			return counts;

		ListIterator li = instances.listIterator(0);
		Instance inst = (Instance) li.next();

		while (true) {
			aux = inst.getValue(attr_index);

			int value_index = attr.getValueIndex(aux);

			counts[value_index]++;

			if (!li.hasNext())
				break;
			inst = (Instance) li.next();
		}

		return counts;
	}

	private int[] classValueBins() {
		return (valueBins(this.numberOfAttributes() - 1));
	}

	public int size() {
		return instances.size();
	}

	public int numberOfAttributes() {
		return schema.size();
	}

	public Attribute getAttribute(int index) {
		return schema.getAttribute(index);
	}

	public Instance getInstance(int index) {
		return (Instance) instances.get(index);
	}

	public void unmarkAllAttributes() {
		int i;

		for (i = 0; i < schema.size(); i++) {
			Attribute attr = this.getAttribute(i);
			attr.unmark();
		}
	}

	public void markAttribute(int i) {
		Attribute attr = this.getAttribute(i);
		attr.mark();
	}

	public boolean marked(int i) {
		Attribute attr = this.getAttribute(i);
		return attr.marked();
	}

	public boolean allMarked() {
		boolean ret = true;
		int i;

		for (i = 0; i < schema.size(); i++) {
			Attribute attr = this.getAttribute(i);
			if (!(attr.marked()))
				ret = false;
		}
		return ret;
	}

	public String getClassValue(int index) {
		Attribute attr = this.getAttribute(schema.size() - 1);
		return (attr.getValueName(index));
	}

	public void clear() {
		instances.clear();
	} // schema not cleared

	public void addInstance(Instance inst) {
		instances.add(inst);
	}

	public boolean removeInstance(Instance inst) {
		return instances.remove(inst);
	}

	/**
	 * Starts from an empty schema named after the dataset, so attributes parsed from the header
	 * get indices from 0.
	 */
	public int readAllWSchema(String fileName, char separator) {
		schema = new Schema(name);
		return read(fileName, 0, -1, separator, true);
	}

	public int readAll(String fileName, char separator) {
		return read(fileName, 0, -1, separator, false);
	}

	/**
	 * Returns 0 when the file cannot be opened; otherwise the row counter from the stream reader,
	 * and the reader is closed on every path.
	 */
	public int read(String fileName, int startRow, int endRow, char separator, boolean rebuildSchema) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(fileName));
		} catch (Exception e) {
			System.out.println("Cannot read " + fileName + ": " + e);
			return 0;
		}
		;

		try {
			return read(reader, startRow, endRow, separator, rebuildSchema);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/*
	 *  reads a dataset from file returns index of last located instance
	 */
	private int read(BufferedReader reader, int startRow, int endRow, char separator, boolean rebuildSchema) {
		// Non-null start value so the test below reads the first line when no schema is rebuilt.
		String line = "dummy";
		int row = 0;
		// The first line gives attribute names; the second is parsed for types but may also be
		// data.
		if (rebuildSchema) {
			try {
				line = reader.readLine();
			} catch (IOException e) {
			}
			;

			parseFirstLine(line, separator);
			try {
				line = reader.readLine();
			} catch (IOException e) {
			}
			;
			if (line != null)
				parseSecondLine(line, separator);
		}

		try {
			// A second line beginning with '@' is a type line and is consumed here; any other
			// second line stays in line and becomes data row 0.
			if (!rebuildSchema || (line != null && line.startsWith("@")))
				line = reader.readLine();
		} catch (IOException e) {
		}
		;

		// Skips lines until the counter reaches startRow; the skipped lines are not parsed.
		while (line != null && row != startRow) {
			row++;

			try {
				line = reader.readLine();
			} catch (IOException e) {
			}
			;
		}

		// endRow is exclusive and -1 means read to end of file; comment lines still advance the
		// row counter, and empty lines parse to an instance with no values, which is not added.
		while (line != null && (row != endRow || endRow == -1)) {

			// check for lines that are a comment; comment lines begin with '#'
			if (line.length() > 0 && line.charAt(0) == '#') {
				// just ignore
			} else {
				Instance inst = parseInstance(line, row, separator, rebuildSchema);
				if (inst.size() > 0)
					addInstance(inst);
			}

			try {
				line = reader.readLine();
			} catch (IOException e) {
			}
			;
			row++;
		}

		// Runs after all rows are in, since bin limits need the full min and max of each
		// continuous column.
		postProcessLinearValues();

		return row;
	}

	/**
	 * Each token becomes a new attribute whose index counts from 0 in token order.
	 */
	private void parseFirstLine(String instanceStr, char separator) {
		BufferedReader reader = null;
		String token;
		int i;

		try {
			reader = new BufferedReader(new StringReader(instanceStr));
		} catch (Exception e) {
		}

		StreamTokenizer tokenizer = new StreamTokenizer(reader);

		// configure tokenizer to split the line on the separator only
		tokenizer.resetSyntax();
		tokenizer.wordChars(32, 255);
		tokenizer.whitespaceChars(separator, separator);
		tokenizer.commentChar('|');
		tokenizer.eolIsSignificant(true);

		// get first token
		try {
			tokenizer.nextToken();
		} catch (Exception e) {
		}

		token = tokenizer.sval;

		i = numberOfAttributes();

		int attr_index = 0;
		while (tokenizer.ttype != StreamTokenizer.TT_EOL && tokenizer.ttype != StreamTokenizer.TT_EOF) {

			Attribute new_attr = new Attribute(token, attr_index);

			attr_index++;

			schema.addAttribute(new_attr);

			// get next token
			try {
				tokenizer.nextToken();
			} catch (Exception e) {
			}

			token = tokenizer.sval;
		}
	}

	private void parseSecondLine(String instanceStr, char separator) {
		BufferedReader reader = null;
		String token;
		int i;
		int type;

		try {
			reader = new BufferedReader(new StringReader(instanceStr));
		} catch (Exception e) {
		}

		StreamTokenizer tokenizer = new StreamTokenizer(reader);

		// configure tokenizer to split the line on the separator only
		tokenizer.resetSyntax();
		tokenizer.wordChars(32, 255);
		tokenizer.whitespaceChars(separator, separator);
		tokenizer.commentChar('|');
		tokenizer.eolIsSignificant(true);

		// get first token
		try {
			tokenizer.nextToken();
		} catch (Exception e) {
		}

		token = tokenizer.sval;

		i = this.numberOfAttributes();

		int attr_index = 0;
		while (tokenizer.ttype != StreamTokenizer.TT_EOL && tokenizer.ttype != StreamTokenizer.TT_EOF) {
			// @all-discrete or @all-continuous sets every attribute and ends the line; @continuous
			// marks one column, @discrete or any other '@' token marks it discrete, and the first
			// token without '@' ends parsing.
			if (token.charAt(0) == '@') {
				type = Attribute.DISCRETE;
				if (token.equalsIgnoreCase("@all-discrete") || token.equalsIgnoreCase("@all-continuous")) {

					if (token.equalsIgnoreCase("@all-continuous")) {
						type = Attribute.CONTINUOUS;
					}

					for (i = 0; i < schema.size(); i++) {
						schema.getAttribute(i).type(type);
					}
					break;
				}

				if (token.equalsIgnoreCase("@discrete")) {
					type = Attribute.DISCRETE;
				}
				if (token.equalsIgnoreCase("@continuous")) {
					type = Attribute.CONTINUOUS;
				}

				schema.getAttribute(attr_index).type(type);
				attr_index++;

				// get next token
				try {
					tokenizer.nextToken();
				} catch (Exception e) {
				}

				token = tokenizer.sval;

			} else {
				System.out.println("\nIgnoring Second line.");
				break;
			}
		}
	}

	/**
	 * Each token fills the next position and is added to that attribute's value domain if new, so
	 * the domains grow from the data itself.
	 */
	private Instance parseInstance(String instanceStr, int row, char separator, boolean rebuildSchema) {
		BufferedReader reader = null;
		String token;
		int i;

		try {
			reader = new BufferedReader(new StringReader(instanceStr));
		} catch (Exception e) {
		}

		StreamTokenizer tokenizer = new StreamTokenizer(reader);

		// configure tokenizer to split the line on the separator only
		tokenizer.resetSyntax();
		tokenizer.wordChars(32, 255);
		tokenizer.whitespaceChars(separator, separator);
		tokenizer.commentChar('|');
		tokenizer.eolIsSignificant(true);

		// get first token
		try {
			tokenizer.nextToken();
		} catch (Exception e) {
		}

		token = tokenizer.sval;

		i = this.numberOfAttributes();

		// Sized to the current attribute count and named dataset name plus row, for example
		// "iris3".
		Instance inst = new Instance(this.name + String.valueOf(row), i);

		i = 0;

		while (tokenizer.ttype != StreamTokenizer.TT_EOL && tokenizer.ttype != StreamTokenizer.TT_EOF) {

			Attribute currAttr = (Attribute) schema.getAttribute(i);
			if (token.equalsIgnoreCase("?")) {
				Attribute aux_attr = (Attribute) schema.getAttribute(i);
				if (!aux_attr.hasValue("?"))
					aux_attr.addValue("?");
			}
			if (!currAttr.hasValue(token))
				currAttr.addValue(token);

			inst.addValue(token);
			// get next token
			try {
				tokenizer.nextToken();
			} catch (Exception e) {
			}

			token = tokenizer.sval;

			i++;
		}
		return inst;
	}

	/**
	 * Splits on commas and rejoins the fields from position 2 up to two before the first integer
	 * token into one value: for a,b,c,d,e,5 the integer is at 5, so positions 2 and 3 become "c,d"
	 * and the values are a, b, "c,d", e, 5.
	 */
	private Instance parseInstanceEPinions(String instanceStr, int row) {
		BufferedReader reader = null;
		String token, ltoken = "", lltoken = "";
		int value_count = 0;
		int i;
		int integerIndex = -1;

		try {
			reader = new BufferedReader(new StringReader(instanceStr));
		} catch (Exception e) {
		}

		StreamTokenizer tokenizer = new StreamTokenizer(reader);

		// configure tokenizer to split the line on commas only
		tokenizer.resetSyntax();
		tokenizer.wordChars(32, 255);
		tokenizer.whitespaceChars(',', ',');
		tokenizer.commentChar('|');

		tokenizer.eolIsSignificant(true);

		// get first token
		try {
			tokenizer.nextToken();
		} catch (Exception e) {
		}

		token = tokenizer.sval;

		i = this.numberOfAttributes();

		Instance inst = new Instance(this.name, i);

		// do a pass over all the values to find the first integer
		while (tokenizer.ttype != StreamTokenizer.TT_EOL && tokenizer.ttype != StreamTokenizer.TT_EOF) {
			try {
				Integer tI = new Integer(token);
				tI.intValue();

				integerIndex = (value_count);
				break;

			} catch (Exception e) {
				integerIndex = (value_count);
			}
			;

			// get next token
			try {
				tokenizer.nextToken();
			} catch (Exception e) {
			}

			token = tokenizer.sval;

			value_count++;
		}

		String nameValue = "";

		value_count = 0;

		reader = null;
		// A second tokenizer over the same string restarts from the first token, since the first
		// pass consumed it.
		try {
			reader = new BufferedReader(new StringReader(instanceStr));
		} catch (Exception e) {
		}

		StreamTokenizer tokenizer2 = new StreamTokenizer(reader);

		// configure tokenizer to split the line on commas only
		tokenizer2.resetSyntax();
		tokenizer2.wordChars(32, 255);
		tokenizer2.whitespaceChars(',', ',');
		tokenizer2.commentChar('|');
		tokenizer2.eolIsSignificant(true);

		// get first token
		try {
			tokenizer2.nextToken();
		} catch (Exception e) {
		}

		token = tokenizer2.sval;

		while (tokenizer2.ttype != StreamTokenizer.TT_EOL && tokenizer2.ttype != StreamTokenizer.TT_EOF) {
			if (token.equalsIgnoreCase("?")) {
				Attribute aux_attr = (Attribute) schema.getAttribute(value_count);
				if (!aux_attr.hasValue("?"))
					aux_attr.addValue("?");
			}

			if ((value_count >= 2) && (value_count < integerIndex - 1)) {
				if (value_count == integerIndex - 2) {
					nameValue += token;
					inst.addValue(nameValue);
				} else {
					nameValue += token + ",";
				}
				if (value_count < integerIndex - 2) {
					i = 1;
				}
			} else {
				inst.addValue(token);
			}
			// get next token
			try {
				tokenizer2.nextToken();
			} catch (Exception e) {
			}

			lltoken = ltoken;
			ltoken = token;
			token = tokenizer2.sval;

			value_count++;
		}

		return inst;
	}

	/**
	 * Concatenates the two schemas' attributes and pairs rows by position, so row k joins d1's row
	 * k with d2's row k shifted right by d1's row length; the result stops at the shorter dataset.
	 */
	public static Dataset verticalMerge(Dataset d1, Dataset d2) {
		Schema schema;
		Dataset data;
		Instance i1, i2;
		int i, j;
		Schema s1 = d1.schema();
		Schema s2 = d2.schema();
		schema = new Schema(s1.name + "_" + s2.name);
		for (i = 0; i < s1.size(); i++)
			schema.addAttribute(s1.getAttribute(i));
		for (i = 0; i < s2.size(); i++)
			schema.addAttribute(s2.getAttribute(i));
		data = new Dataset("", schema);

		i1 = d1.getFirstInstance();
		i2 = d2.getFirstInstance();

		while (i1 != null && i2 != null) {
			Instance inst = new Instance();
			int size1 = i1.size();

			for (j = 0; j < i1.size(); j++) {
				inst.addValue(i1.getValue(j), j);

			}
			for (j = 0; j < i2.size(); j++) {
				inst.addValue(i2.getValue(j), j + size1);
			}
			data.addInstance(inst);
			i1 = d1.getNextInstance();
			i2 = d2.getNextInstance();
		}

		int l = data.size();
		return data;
	}

	/**
	 * For each continuous attribute, finds the min and max of its non-"?" values, builds 1 +
	 * floor(log2 rows) bins (100 rows give 1 + 6 = 7), then replaces each value with its bin name;
	 * "?" stays as is.
	 */
	private void postProcessLinearValues() {
		for (int i = 0; i < schema.size(); i++) {
			Attribute aux_attr = (Attribute) schema.getAttribute(i);
			if (aux_attr.type == Attribute.CONTINUOUS) {
				double min = Double.MAX_VALUE;
				double max = -Double.MAX_VALUE;
				ListIterator li = instances.listIterator(0);
				Instance aux_inst = (Instance) li.next();
				while (true) {
					String aux_str = aux_inst.getValue(i);
					if (aux_str.equalsIgnoreCase("?")) {
						// do nothing
					} else {
						double aux_int = Double.parseDouble(aux_str);
						if (aux_int <= min)
							min = aux_int;
						if (aux_int >= max)
							max = aux_int;
					}
					if (!li.hasNext())
						break;
					aux_inst = (Instance) li.next();
				}

				int numBins = 1 + (int) (Math.log((double) size()) / Math.log(2));
				aux_attr.discretizeValues(min, max, numBins);

				li = instances.listIterator(0);
				aux_inst = (Instance) li.next();

				while (true) {
					String aux_str = aux_inst.getValue(i);

					if (aux_str.equalsIgnoreCase("?")) {
						// do nothing
					} else {
						double aux_int = Double.parseDouble(aux_str);
						String value = aux_attr.getBinName(aux_int);
						aux_inst.setValue(value, i);
					}
					if (!li.hasNext())
						break;
					aux_inst = (Instance) li.next();
				}
			}
		}
	}

	/**
	 * Emits a DATASCHEMA block followed by a DATAINSTANCES block holding every row in order; the
	 * name is not written, so myUnserialize leaves it unchanged.
	 */
	public String mySerialize(Parser parser) {
		Vector vblock = new Vector();
		Instance inst;

		vblock.addElement(new Block("DATASCHEMA", schema, parser));
		Block blk2 = new Block("DATAINSTANCES");
		inst = getFirstInstance();
		while (inst != null) {
			blk2.addValue(inst, parser);
			inst = getNextInstance();
		}
		vblock.addElement(blk2);

		return (parser.filter(parser.unparseBlocks(vblock)));
	}

	/**
	 * Matches blocks by tag, so each block present replaces the schema or the whole row list and
	 * any absent one leaves the old value.
	 */
	public void myUnserialize(String inputStr, Parser parser) {
		Vector vblock = parser.parse(parser.unfilter(inputStr));
		for (int i = 0; i < vblock.size(); i++) {
			Block blk = (Block) vblock.get(i);
			if (blk.tag.equals("DATASCHEMA")) {
				schema = null;
				schema = (Schema) blk.getObject(0, new Schema(), parser);
			}
			if (blk.tag.equals("DATAINSTANCES")) {
				instances = null;
				instances = new LinkedList();
				for (int j = 0; j < blk.size(); j++) {
					Instance inst = (Instance) blk.getObject(j, new Instance(), parser);
					instances.add(inst);

				}

			}
		}

	}

}
