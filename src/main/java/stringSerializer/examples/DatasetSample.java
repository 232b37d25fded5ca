package stringSerializer.examples;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * The last attribute is treated as the class attribute by entropy, majorityValue and
 * getClassValue.
 */
public class DatasetSample extends SchemaSample implements ImySerializable
{
  public LinkedList instances;
  /**
   * This cursor is shared by getFirstInstance, getNextInstance and mySerialize. getNextInstance
   * needs getFirstInstance first, or li is still null.
   */
  private transient ListIterator li;
  /**
   * The instances list stays null until myUnserialize assigns it.
   */
  public DatasetSample()
  {
    //Dummy constructor
  }

  public DatasetSample(String _name)
  {
    super(_name);
    instances=new LinkedList();
  }

  public InstanceSample getFirstInstance()
  {
    li=instances.listIterator(0);
    if (!li.hasNext()) return(null);
    return((InstanceSample) li.next());
  }

  public InstanceSample getNextInstance()
  {
    if (!li.hasNext()) return(null);
    return((InstanceSample) li.next());
  }

  @Override
  public String toString()
  {
    return(toString(false,false));
  }

  public String toString(boolean noHeader,boolean noInstanceValues)
  {
    String Names="";
    String Data="";
    if (!noHeader) Names=super.toString();
    if (!noHeader) Data="\nInstances data: \n";

    if (instances.size()==0)
      return(Names+"\n"+Data);
    else {
          DatasetSample self=this;
          // A local iterator leaves the shared cursor untouched.
          ListIterator li = self.instances.listIterator(0);
          InstanceSample inst=(InstanceSample) li.next();
          while (true)
          {
            Data+=inst.toString(noInstanceValues);
            if (!noInstanceValues)
              Data+="\n";
            else Data+=", ";
            if (li.hasNext()) {inst=(InstanceSample) li.next();}
            else {
                  return(Names+Data);
                 }

          }
        }
  }

  public DatasetSample makeHeaderCopy()
  {
    return(subset(-2,""));
  }

  public DatasetSample makeCopy()
  {
    return(subset(-1,""));
  }

  /**
   * An index of -2 copies attributes only. An index of -1 copies every instance. Otherwise only
   * instances whose value matches case-insensitively are kept. Attribute and instance objects are
   * added by reference, so marking an attribute in the copy also marks it here.
   */
  public DatasetSample subset(int attr_index,String value)
  {
    DatasetSample newD=new DatasetSample(name);
    for (int i=0;i<attributes.size();i++)
    {
      AttributeSample attr=getAttribute(i);
      newD.addAttribute(attr);
    }
    if ((attr_index==-2)||(instances.size()==0)) return(newD);

    ListIterator li = instances.listIterator(0);
    while (li.hasNext())
    {
      InstanceSample aux_inst=(InstanceSample) li.next();
      if (attr_index==-1)
        newD.addInstance(aux_inst);
      else
        {
          String inst_value=aux_inst.getValue(attr_index);
          if (inst_value.equalsIgnoreCase(value)) newD.addInstance(aux_inst);
        }
    }
    return(newD);
  }

  /**
   * First keeps only instances that match inst on every other attribute, then gives the share of
   * each value of attr_index. If 1 of 4 matching instances has value i, its probability is 0.25.
   */
  public discreteProbabilityDistributionSample getDirectProbability(InstanceSample inst,int attr_index)
  {
    DatasetSample sub=this.makeCopy();

    for (int i=0;i<inst.size();i++)
      if (i!=attr_index)
      {
          sub=sub.subset(i,inst.getValue(i));
      }
    //We have the subdataset, now find the attribute object
    //for the attr_index given
    AttributeSample attr=getAttribute(attr_index);

    discreteProbabilityDistributionSample newD=new discreteProbabilityDistributionSample(attr.size());
    for (int i=0;i<attr.size();i++)
    {
      DatasetSample aux=sub.subset(attr_index,attr.getValueName(i));
      double prob=((double)aux.size())/((double)sub.size());
      // With an empty subset the division above gives NaN (0/0), which is replaced by 0.
      if (sub.size()==0) prob=0.0;
      newD.setProbability(i,prob);
    }
    return(newD);
  }

  public discreteProbabilityDistributionSample getDirectProbability(int cond_index,String value,int attr_index)
  {
    DatasetSample sub=subset(cond_index,value);

    AttributeSample attr=getAttribute(attr_index);
    discreteProbabilityDistributionSample newD=new discreteProbabilityDistributionSample(attr.size());
    //We iterate counting the different instances with any value of attr_index
    for (int i=0;i<attr.size();i++)
    {
      //We create a subset with attr=value
      DatasetSample aux=sub.subset(attr_index,attr.getValueName(i));
      //calculate the probability value for P(attr=value_i|cond_index=value)
      double prob=((double)aux.size())/((double)sub.size());
      if (sub.size()==0) prob=0.0;
      newD.setProbability(i,prob);
    }
    return(newD);
  }

  InstanceSample generateRandomInstance()
  {
    // Needs at least one instance, because the first one is copied only for its shape. This also
    // resets the shared cursor.
    InstanceSample newI=getFirstInstance().makeCopy();
    Random r=new Random();
    for (int i=0;i<numberOfAttributes();i++)
    {
      AttributeSample attr=getAttribute(i);
      int newValueIndex=r.nextInt(attr.size());
      newI.setValue(attr.getValueName(newValueIndex),i);
    }
    return(newI);
  }

  /**
   * Gain = Entropy(S) - sum over v of |S_v|/|S| * Entropy(S_v).
   */
  private double infoGain(int attr_index)
  {
    //The information gain function

    //Get the AttributeSample for the attr index given
    AttributeSample A=getAttribute(attr_index);
    int count_size=A.size();   //The range of possible attribute values (unit based enumeration)
    int counts[]=valueBins(attr_index); //bins for the attribute values
    double ent=entropy();
    for (int i=0;i<A.size();i++)
    {
      //foreach value v calculate the conditional entropy
      //First, calculate p(v) = ki / k  where ki are the ocurrences for that value v
      //and k is the total number of samples
      double ratio=((double)counts[i])/((double)instances.size());
      if (instances.size()==0) ratio=0.0;
      DatasetSample examples_v=subset(attr_index,A.getValueName(i));
      ent=ent-(ratio*( examples_v.entropy() ));
    }
    return(ent);
  }

  /**
   * -sum p_i log2 p_i over the class counts. Counts 3 and 1 of 4 give 0.75*0.415 + 0.25*2 = 0.811.
   */
  public double entropy()
  {
    //The entropy function
    //Entropy(S)= -p(+) log2 p(+) - p(-) log2 p(-)

    //Get the AttributeSample for the class attribute.
    AttributeSample class_attr=getAttribute(numberOfAttributes()-1);
    int count_size=class_attr.size();   //The range of possible class values (unit based enumeration)
    int counts[]=classValueBins(); //bins for the class
    double ent=0.0;
    for (int i=0;i<count_size;i++)
    {
      //Calculate p_i = ki/k  where k = total number of data
      double p_i=((double)counts[i]/(double)size());
      if (size()==0) p_i=0.0;
      double log_2;
      // A zero share contributes nothing. Without this check, log(0) is -infinity and 0 times it
      // is NaN.
      if (p_i==0) log_2=0.0;
      else
          log_2=Math.log(p_i)/Math.log(2.0);
      ent=ent-(p_i*log_2);
    }
    return(ent);
  }

  public int chooseSplitAttribute()
  {
    //This function returns the next index of attribute to split
    //the data. It utilizes the highest information gain.

    double max=-Double.MAX_VALUE; // Below any possible gain
    int best_index=0; //default value 0.

    // The class attribute, the last one, is never a split candidate.
    for (int i=0;i<(attributes.size()-1);i++)
    {
      //Ignored attributes are removed from consideration
      if(!getAttribute(i).ignore())
      {
        double infogain=infoGain(i);
        if (infogain>max)
        {
            max=infogain;
            best_index=i;
        }
      }
    }
    return(best_index);
  }

  public String majorityValue()
  {
    //Get the AttributeSample for the class attribute.
    AttributeSample class_attr=getAttribute(numberOfAttributes()-1);
    int count_size=class_attr.size();   //The range of possible class values (unit based enumeration)
    int counts[]=classValueBins(); //bins for the class
    int max=Integer.MIN_VALUE;
    // Ties go to the lowest value index. An empty dataset returns value 0.
    int majority_index=-1;
    for (int i=0;i<count_size;i++)
      if (counts[i]>max)
      {
        max=counts[i];
        majority_index=i;
      }
    return(class_attr.getValueName(majority_index));
  }

  private int[] valueBins(int attr_index)
  {
    //Iterate for the data and calculate the different values
    // for the attribute index given
    // to suffice the entropy definition
    AttributeSample attr=getAttribute(attr_index);
    // Bins are indexed by the attribute's value index, so every instance value must be one of its
    // values.
    int counts[] = new int[attr.size()];
    //Initialize all the elements in the array with 0 values;
    for (int i=0;i<attr.size();i++)
      counts[i]=0;

    if (instances.size()==0) return(counts);

    ListIterator li = instances.listIterator(0);
    InstanceSample inst=(InstanceSample) li.next();
    while (true)
    {
      String aux = inst.getValue(attr_index);
      int value_index=attr.getValueIndex(aux);
      counts[value_index]++;
      if (li.hasNext()) {inst=(InstanceSample) li.next();}
      else break;
    }
    return(counts);
  }

  private int[] classValueBins()
  {
    //Iterate for the data and calculate the different values
    // of the classes to suffice the entropy definition
    return(valueBins(this.numberOfAttributes()-1));
  }

  public int size()
  {
    return(instances.size());
  }

  @Override
  public int numberOfAttributes()
  {
    return(attributes.size());
  }

  @Override
  public void addAttribute(AttributeSample n_attr)
  {
    attributes.addElement(n_attr);
  }

  @Override
  public AttributeSample getAttribute(int index)
  {
    return((AttributeSample) attributes.elementAt(index));
  }

  public InstanceSample getInstance(int index)
  {
    return((InstanceSample) instances.get(index));
  }

  @Override
  public void unmarkAllAttributes()
  {
    for (int i=0;i<attributes.size();i++)
    {
      AttributeSample attr=getAttribute(i);
      attr.unmark();
    }
  }

  @Override
  public void markAttribute(int i)
  {
    AttributeSample attr=getAttribute(i);
    attr.mark();
  }

  @Override
  public boolean marked(int i)
  {
    AttributeSample attr=getAttribute(i);
    return(attr.marked());
  }

  @Override
  public boolean allMarked()
  {
    boolean ret=true;
    for (int i=0;i<attributes.size();i++)
    {
      AttributeSample attr=getAttribute(i);
      if (!attr.marked()) ret=false;
    }
    return(ret);
  }

  @Override
  public String getClassValue(int index)
  {
    AttributeSample attr=getAttribute(attributes.size()-1);
    return(attr.getValueName(index));
  }

  public void addInstance(InstanceSample inst)
  {
    instances.add(inst);
  }

  public boolean removeInstance(InstanceSample inst)
  {
    return(instances.remove(inst));
  }

  public void readDataset(String fileName)
  {
    //Read the instances from the file given.

    BufferedReader reader=null;
    try {
          reader=new BufferedReader(new FileReader(fileName));
    } catch(Exception e){System.out.println("Cannot read " + fileName + ": " + e); return;}
    try { readDataset(reader); }
    finally { try { reader.close(); } catch(Exception e){} }
  }

  /**
   * Reads one instance per line, with values separated by whitespace or commas. A '|' comments out
   * the rest of the line. The attributes must already be defined, because a '?' is matched to an
   * attribute by its column position.
   */
  public void readDataset(BufferedReader reader)
  {
    //Read the instances from the reader given.

    StreamTokenizer tokenizer =
        new StreamTokenizer(reader);
        tokenizer.resetSyntax();
        tokenizer.whitespaceChars(0, ' ');
        tokenizer.wordChars('!', '\u00FF');
        tokenizer.whitespaceChars(',', ','); //add ',' as delimiter too!
        tokenizer.commentChar('|');
        tokenizer.eolIsSignificant(true);

    try { tokenizer.nextToken();}
    catch(Exception e)
    {
      //Shouldn't happen
    }

    String token=tokenizer.sval;
    int count=0;
    while (tokenizer.ttype!=StreamTokenizer.TT_EOF)
    {
      int aux=numberOfAttributes();
      InstanceSample inst=new InstanceSample(name+String.valueOf(count),aux);
      int value_count=0;
      while ((tokenizer.ttype!=StreamTokenizer.TT_EOL)&&(tokenizer.ttype!=StreamTokenizer.TT_EOF))
      {
        //Handle missing values for an attribute
        //present in the value of ?
        if (token.equalsIgnoreCase("?"))
        {
            AttributeSample aux_attr=(AttributeSample) attributes.elementAt(value_count);
            // '?' becomes a legal value of that attribute, added only once, so valueBins can count
            // it like any other value.
            if (!aux_attr.hasValue("?")) aux_attr.addValue("?");
        }

        inst.addValue(token);
        try { tokenizer.nextToken();}
          catch(Exception e)
          {
            //Shouldn't happen
          }
        token=tokenizer.sval;
        value_count++;
      }
      try { tokenizer.nextToken();}
        catch(Exception e)
        {
          //Shouldn't happen
        }
      token=tokenizer.sval;
      if (value_count>0)
      {
        count++;
        addInstance(inst);
      }
    }
    // This must run after all rows are read, because the bins depend on the min and max over the
    // whole dataset.
    postProcessLinearValues();
  }

  /**
   * Only values that are not '?' count toward min and max. Every other value must parse as a
   * double, or parseDouble throws. Missing values keep their '?'.
   */
  private void postProcessLinearValues()
  //Function to do the discretization of linearly spaced atributes
  //of the instance objects. It uses the bins defined in the attributes
  //together with their bin values to discover which attribute value
  //to assign.
  {
    for (int i=0;i<attributes.size();i++)
    {
      AttributeSample aux_attr=(AttributeSample) attributes.elementAt(i);
      String value_name=aux_attr.getValueName(0);
      if (value_name.equalsIgnoreCase("linear"))
      {
        //Calculate the minimum and maximum numeric values
        //for the ith attributes, skipping missing values.
        double min=Double.MAX_VALUE;
        // Double.MIN_VALUE is positive, so the negated MAX_VALUE is needed as the starting
        // maximum.
        double max=-Double.MAX_VALUE;
        ListIterator li = instances.listIterator(0);
        while (li.hasNext())
        {
          InstanceSample aux_inst=(InstanceSample) li.next();
          String aux_str=aux_inst.getValue(i);
          if  (aux_str.equalsIgnoreCase("?"))
          {
            continue;
          }
          double aux_int=Double.parseDouble(aux_str);
          if (aux_int<=min) min=aux_int;
          if (aux_int>=max) max=aux_int;
        }

        aux_attr.discretizeValues(min,max);

        //Apply the properly discretized values to each instance
        li = instances.listIterator(0);

        while (li.hasNext())
        {
          InstanceSample aux_inst=(InstanceSample) li.next();
          String aux_str=aux_inst.getValue(i);
          if  (aux_str.equalsIgnoreCase("?"))
          {
            continue;
          }
          double aux_int=Double.parseDouble(aux_str);
          String value=aux_attr.getBinName(aux_int);
          aux_inst.setValue(value,i);
        }
      }
    }
  }

  @Override
  public void parseNamesFile(String fileName)
  {
     BufferedReader reader=null;
     try{
         reader=new BufferedReader(new FileReader(fileName));
        } catch(Exception e)
          {
            //problems with file;
            System.out.println("Cannot read " + fileName + ": " + e);
            return;
          }
      try { parseNamesFile(reader); }
      finally { try { reader.close(); } catch(Exception e){} }
  }

  /**
   * Reads a names file. The first line (class list) is read and discarded. Each later line is
   * "name: value, value, ..." and appends one attribute. Date, time, ignore and label make the
   * attribute ignored; linear marks it for discretization.
   */
  public void parseNamesFile(BufferedReader reader)
  {
    StreamTokenizer tokenizer =
        new StreamTokenizer(reader);
        tokenizer.resetSyntax();
        tokenizer.whitespaceChars(0, ' ');
        tokenizer.wordChars('!', '\u00FF');
        tokenizer.whitespaceChars(',', ','); //add ',' as delimiter too!
        // Unlike the data reader, '.' also splits tokens here, so a trailing period on a value
        // list disappears ("sunny, rainy." gives sunny and rainy).
        tokenizer.whitespaceChars('.', '.'); //add '.' as delimiter too!
        tokenizer.commentChar('|');
        tokenizer.eolIsSignificant(true);

    try { tokenizer.nextToken();}
    catch(Exception e) {}

    String token=tokenizer.sval;
    //The first line should be the classes
    //Separated by ,
    while (!(tokenizer.ttype==StreamTokenizer.TT_EOL))
    {
      try { tokenizer.nextToken();}
        catch(Exception e)
        {
          //shouldn't happen.
        }
      token=tokenizer.sval;
    }

    //Next line should be the first value.
    //exit this function when we find EOF
    while (tokenizer.ttype!=StreamTokenizer.TT_EOF)
    {
      try { tokenizer.nextToken();}
      catch(Exception e) {}
      if (tokenizer.ttype==StreamTokenizer.TT_EOL) continue;
      if (tokenizer.ttype==StreamTokenizer.TT_EOF) break;
      tokenizer.pushBack();
      // Any token without ':' makes the name loop below run at least once, so the first word of
      // the line is read before the colon test.
      token="PEPE";
        String attrName="";
      //Parse as never-ending the entire token until we find a :
      while (!(token.indexOf(':')!=-1))
      {
        try { tokenizer.nextToken();}
          catch(Exception e)
          {
            //shouldn't happen.
          }
        token=tokenizer.sval;
        attrName+=" "+token;
        }
      //cut the last character
      attrName=attrName.substring(1,attrName.length()-1);
      //Construct the new attrSample object
      AttributeSample n_attr =new AttributeSample(attrName);
      //Get next token
      try { tokenizer.nextToken();}
      catch(Exception e)
      {
          //shouldn't happen.
      }
      token=tokenizer.sval;
      while (!((tokenizer.ttype==StreamTokenizer.TT_EOL)||(tokenizer.ttype==StreamTokenizer.TT_EOF)))
      {
        //Create a new value for the attribute
        if ((token.equalsIgnoreCase("date"))||(token.equalsIgnoreCase("time"))||
            (token.equalsIgnoreCase("ignore"))||(token.equalsIgnoreCase("label")))
        {
          n_attr.addValue("ignore");
          n_attr.ignore(true);
          try { tokenizer.nextToken();}
          catch(Exception e)
          {
            //shouldn't happen.
          }
          token=tokenizer.sval;
          continue;
        }
        else
          if (token.equalsIgnoreCase("linear"))
          {
            // postProcessLinearValues recognises a numeric attribute only when "linear" is its
            // value 0, so it must come first after the colon.
            n_attr.addValue("linear");
            try { tokenizer.nextToken();}
            catch(Exception e)
            {
              //shouldn't happen.
            }
            token=tokenizer.sval;
            continue;
          }
          else
          //add that token as a value
          {
            n_attr.addValue(token);
            //advance to the next
            try { tokenizer.nextToken();}
            catch(Exception e)
            {
              //shouldn't happen.
            }
            token=tokenizer.sval;
            continue;
          }
      }
      //Add the newly created attribute to ourselves
      addAttribute(n_attr);
    }
  }

  @Override
  public String mySerialize(Parser parser)
  {
    Vector vblock=new Vector();
    // The schema block comes first and the instances block second. myUnserialize matches blocks by
    // tag, so other tags are ignored.
    vblock.addElement(new Block("DATASCHEMA",super.mySerialize(parser)));
    Block blk2=new Block("DATAINSTANCES");
    for (InstanceSample inst=getFirstInstance();inst!=null;inst=getNextInstance())
    {
      blk2.addValue(inst,parser);
    }
    vblock.addElement(blk2);
    return(parser.filter(parser.unparseBlocks(vblock)));
  }

  @Override
  public void myUnserialize(String inputStr,Parser parser)
  {
    Vector vblock=parser.parse(parser.unfilter(inputStr));

    for (int i=0;i<vblock.size();i++)
    {
      Block blk=(Block) vblock.get(i);
      if (blk.tag.equals("DATASCHEMA"))
        super.myUnserialize(blk.getString(0),parser);
      if (blk.tag.equals("DATAINSTANCES"))
      {
        // The list is replaced, not appended to. Without an instances block, the old list is kept.
        instances=null;
        instances=new LinkedList();
        for (int j=0;j<blk.size();j++)
        {
          InstanceSample inst=(InstanceSample) blk.getObject(j,new InstanceSample(),parser);
          instances.add(inst);
        }
      }
    }
  }

}
