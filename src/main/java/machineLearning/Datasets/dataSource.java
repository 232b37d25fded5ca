package machineLearning.Datasets;

/**
 * A named source of data, located by a url, that is read into a
 * dataBuffer according to a schema.
 */
public abstract class dataSource {
    protected String name;
    protected String url;

    protected Dataset dataBuffer;

    protected Schema schema;

    /**
     * Transient, so Java serialization skips the read position.
     */
    protected transient int rowPosition;

    public String name() {
        return name;
    }

    public String url() {
        return url;
    }

    public Schema schema() {
        return schema;
    }

    public Dataset dataBuffer() {
        return dataBuffer;
    }

    public void url(String url) {
        this.url = url;
    }

    public void name(String name) {
        this.name = name;
    }

    public void schema(Schema schema) {
        this.schema = schema;
    }

    public void dataBuffer(Dataset dataBuffer) {
        this.dataBuffer = dataBuffer;
    }

    public dataSource() {
    }

    /**
     * The schema and data buffer stay null until they are set or a read fills them.
     */
    public dataSource(String name, String url) {
        this.url = url;
        this.name = name;
        schema = null;
        dataBuffer = null;
    }

    /**
     * Reads data from the datasource.
     *
     * @param numLines number of lines to read
     * @param separator separator between the values of a line
     */
    public abstract Dataset read(int numLines, char separator);


    /**
     * Reads all the lines contained in this datasource.
     */
    public abstract Dataset readAll(char separator);


    public abstract void reset();


    @Override
    public abstract String toString();

}
