/*
 * Measures how often an independence test agrees with an oracle test on a collection of triplets
 * grouped by conditioning-set size. kbs[k] holds the triplets whose conditioning set has k
 * variables, and testResults[k] and oracleResults[k] hold the two answers at the same indices.
 * Triplets come from random sampling, from a caller-supplied array, from another instance, or one
 * at a time through addFact and addTest. computeROC queries both tests for any missing answer and
 * writes per-size counts into ROC. recompute then sums those counts over sizes 0..card into shared
 * fields that the accessors read; each call overwrites those fields.
 */
package machineLearning.independenceBased;

import java.util.Random;

import machineLearning.Utils.Experiment;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Utils;

public class TestsAccuracy{
    // classes to compute different accuracy measures

    // for each condset compute:
    //  TI = true independencies            
    //  FI = false independencies
    //  TD = true dependencies
    //  FD = false dependencies
    // for (a) (0<=a<=maxCondSize) and over all condset size smaller eq than maxCondSize
    //
    static final short ROC_TP=0;
    static final short ROC_TN=1;
    static final short ROC_POS=2;
    static final short ROC_NEG=3;
    public IndependenceTest test;
    public IndependenceTest oracle;

    // array index = card    
    // 0 = TI
    // 1 = TD
    // 2 = POS = TI+FI
    // 3 = NEG = TD+FD
    double[][] ROC=new double[4][];
    // the set of test for which accuracy is computed
    public Triplet[][] kbs;
    public pFact[][] testResults;
    public pFact[][] oracleResults;
    /**
     * size[k] is the next free slot in kbs[k] and is advanced only by addTest; addFact writes the
     * result rows at the same index, so the three rows stay aligned.
     */
    int[] size;
    int n;
    /**
     * Hold the results of the last recompute or accuracyExactCard call. NUM_IND and NUM_DEP count
     * independencies and dependencies reported by the test, not by the oracle.
     */
    double TI=0;double TD=0;double N=0;double NUM_IND=0;double NUM_DEP=0;
    /**
     * Smallest conditioning-set size at which the test and the oracle disagree, or -1 when they
     * never do; set by computeROC.
     */
    int minCondSetWrong=-1;
    /**
     * Mean conditioning-set size over all disagreements, or 0 when there are none.
     */
    double avgCondSetWrong=0;
    

    /**
     * Samples numTests/(maxCondSize+1) random triplets per size, then answers all of them with
     * both tests.
     */
    public TestsAccuracy(IndependenceTest test,IndependenceTest oracle,int maxCondSize,int numTests,Random r){
        if(Utils._ASSERT && !Utils.FORCED_ASSERT(test.n==oracle.n,""));
        this.test=test;
        this.oracle=oracle;
        this.n=test.n;
        size=new int[n-2];
        kbs=sampleRandomTests(n,maxCondSize,numTests,r);
        testResults=new pFact[kbs.length][];
        oracleResults=new pFact[kbs.length][];
        for(int i=0;i<kbs.length;i++){
            // A null row means no sample was drawn for that size, because the size exceeds n-2.
            if(kbs[i]!=null){
                testResults[i]=new pFact[kbs[i].length];
                oracleResults[i]=new pFact[kbs[i].length];
            }
        }
        computeROC();
    }

    /**
     * Uses the given triplets as they are; every row must be non-null because its length is read.
     */
    public TestsAccuracy(IndependenceTest test,IndependenceTest oracle,Triplet[][] kbs){
        if(Utils._ASSERT && !Utils.FORCED_ASSERT(test.n==oracle.n,""));
        this.test=test;
        this.oracle=oracle;
        this.n=test.n;
        size=new int[n-2];
        this.kbs=kbs;
        testResults=new pFact[kbs.length][];
        oracleResults=new pFact[kbs.length][];
        for(int i=0;i<kbs.length;i++){
            testResults[i]=new pFact[kbs[i].length];
            oracleResults[i]=new pFact[kbs[i].length];
        }
        computeROC();
    }

    /**
     * Shares acc's triplets and reuses acc's answers, so computeROC only queries the entries still
     * missing.
     */
    public TestsAccuracy(IndependenceTest test,IndependenceTest oracle,TestsAccuracy acc){
        if(Utils._ASSERT && !Utils.FORCED_ASSERT(test.n==oracle.n,""));
        this.test=test;
        this.oracle=oracle;
        this.n=test.n;
        size=new int[n-2];
        kbs=acc.kbs;
        testResults=new pFact[kbs.length][];
        for(int i=0;i<kbs.length;i++){
            testResults[i]=new pFact[kbs[i].length];
        }
        oracleResults=new pFact[kbs.length][];
        for(int i=0;i<kbs.length;i++){
            oracleResults[i]=new pFact[kbs[i].length];
        }
        // copy results already acquired by acc (if same test or oracle).
        if(test==acc.test){
            for(int i=0;i<kbs.length;i++){
                for(int j=0;j<kbs[i].length;j++){
                    if(acc.testResults[i][j]!=null){
                        testResults[i][j]=new pFact(acc.testResults[i][j]);
                    }
                }
            }
        }
        if(oracle==acc.oracle){
            for(int i=0;i<kbs.length;i++){
                for(int j=0;j<kbs[i].length;j++){
                    if(acc.oracleResults[i][j]!=null){
                        oracleResults[i][j]=new pFact(acc.oracleResults[i][j]);
                    }
                }
            }
        }
        computeROC();
    }

    /**
     * Starts empty for incremental filling through addFact, with n-1 rows of 10 slots, one row per
     * conditioning size 0..n-2. It doesn't call computeROC, so ROC stays unset until accuracy()
     * runs, and the other accessors read ROC[ROC_TP].length.
     */
    public TestsAccuracy(IndependenceTest test,IndependenceTest oracle){
        this.test=test;
        this.oracle=oracle;
        this.n=test.n;
        size=new int[n-1];
        kbs=new Triplet[n-1][10];
        testResults=new pFact[kbs.length][];
        oracleResults=new pFact[kbs.length][];
        for(int i=0;i<kbs.length;i++){
            testResults[i]=new pFact[kbs[i].length];
            oracleResults[i]=new pFact[kbs[i].length];
        }

    }

    /**
     * Scans every stored triplet and converts each to TripletSets for the equality check, so the
     * cost grows with the total count.
     */
    private boolean alreadyAdded(TripletSets triplet){
        int maxK=0;
        for(int k=0;k<kbs.length&&kbs[k]!=null;k++){
            maxK++;
        }
        for(int k=0;k<maxK;k++){
            for(int i=0;i<kbs[k].length&&kbs[k][i]!=null;i++){
                TripletSets kbsT=new TripletSets(kbs[k][i]);
                if(kbsT.equals(triplet)){
                    return true;
                }
            }
        }
        return false;
    }

    public void addTest(Triplet f){
        if(f==null){
            return;
        }
        int card=f.getCond().cardinality();
        // Sizes above n-2 are dropped, since at most n-2 variables can sit beside X and Y.
        if(card>n-2){
            return;
        }
        kbs[card][size[card]]=f;
        // Filling the last slot doubles the row, so the next write always has room. For example,
        // with length 10 the write at index 9 grows the row to 20 and the next write goes to index
        // 10.
        if(size[card]+1==kbs[card].length){
            Triplet[] aux=new Triplet[kbs[card].length*2];
            for(int i=0;i<kbs[card].length;i++){
                aux[i]=kbs[card][i];
            }
            kbs[card]=null;
            kbs[card]=aux;
        }
        size[card]++;
    }

    public boolean addFact(pFact testResult){
        // With no oracle answer supplied, the oracle is queried.
        return addFact(testResult,null);
    }

    /**
     * Stores the answers at size[card] before addTest advances that counter, so the result rows
     * and kbs stay aligned; swapping the order would leave them one slot apart.
     */
    public boolean addFact(pFact testResult, pFact oracleResult){
        // A fact whose triplet is set-equal to a stored one is rejected, and false is returned.
        if(alreadyAdded(testResult.triplet)){
            return false;
        }
        int card=testResult.getCond().cardinality();
        testResults[card][size[card]]=testResult;
        if(oracleResult==null){
            oracleResults[card][size[card]]=oracle.independent(testResult.triplet); 
        }else{
            oracleResults[card][size[card]]=oracleResult;
        }
        // Grows both result rows under the same condition addTest uses for kbs, checked before kbs
        // itself grows.
        if(size[card]+1==kbs[card].length){
            pFact[] aux=new pFact[kbs[card].length*2];
            for(int i=0;i<kbs[card].length;i++){
                aux[i]=testResults[card][i];
            }
            testResults[card]=null;
            testResults[card]=aux;
            aux=new pFact[kbs[card].length*2];
            for(int i=0;i<kbs[card].length;i++){
                aux[i]=oracleResults[card][i];
            }
            oracleResults[card]=null;
            oracleResults[card]=aux;
        }
        // Reduces the set-based triplet to a plain Triplet built from the first member of X and of
        // Y; this call also advances size[card].
        addTest(new Triplet(testResult.triplet.X().first(),testResult.triplet.Y().first(),testResult.triplet.getCond()));
        return true;
    }

    /**
     * Reads a single size only and updates N, TI and TD, but leaves NUM_IND and NUM_DEP from the
     * last recompute. With no tests at that size the result is 0/0, which is NaN.
     */
    public final double accuracyExactCard(int card){
        N=ROC[ROC_POS][card]+ROC[ROC_NEG][card];
        TI=ROC[ROC_TP][card];
        TD=ROC[ROC_TN][card];
        return (TI+TD)/N;
    }

    public final double accuracySmallerEqCard(int card){
        recompute(card);
        return (TI+TD)/(N);
    }

    public double accuracy(){
        // Recounts first, so answers added since the last count are included; the other accessors
        // use ROC as it stands.
        computeROC();
        recompute(ROC[ROC_TP].length-1);
        return (TI+TD)/(N);
    }

    public final int minCondSetWrong(){
        return minCondSetWrong;
    }

    public final double avgCondSetWrong(){
        return avgCondSetWrong;
    }

    public final double TIR(){
        return TIR(ROC[ROC_TP].length-1);
    }

    /**
     * TI divided by the number of test-reported independencies up to card. For example, 8 of 10
     * gives 0.8; it is 0 when there are none.
     */
    public final double TIR(int card){
        recompute(card);
        return (NUM_IND==0 ? 0 : TI/NUM_IND);
    }

    public final double TDR(){
        return TDR(ROC[ROC_TP].length-1);
    }

    public final double TDR(int card){
        recompute(card);
        return (NUM_DEP==0 ? 0 : TD/NUM_DEP);
    }

    public final double FIR(){
        return FIR(ROC[ROC_TP].length-1);
    }

    /**
     * The share of test-reported independencies that the oracle calls dependent. For example, TI=8
     * with NUM_IND=10 gives 0.2.
     */
    public final double FIR(int card){
        recompute(card);
        return (NUM_IND==0 ? 0 : (NUM_IND-TI)/NUM_IND);
    }

    public final double FDR(){
        return FDR(ROC[ROC_TP].length-1);
    }

    /**
     * The share of test-reported dependencies that the oracle calls independent, or 0 when the
     * test reported none.
     */
    public final double FDR(int card){
        recompute(card);
        return (NUM_DEP==0 ? 0 : (NUM_DEP-TD)/NUM_DEP);
    }

    public final double N(){
        return N(ROC[ROC_TP].length-1);
    }

    public final double N(int card){
        recompute(card);
        return N;
    }

    public final double TI(){
        return TI(ROC[ROC_TP].length-1);
    }

    public final double TI(int card){
        recompute(card);
        return TI;
    }

    public final double TD(){
        return TD(ROC[ROC_TP].length-1);
    }

    public final double TD(int card){
        recompute(card);
        return TD;
    }

    public final double FI(){
        return FI(ROC[ROC_TP].length-1);
    }

    public final double FI(int card){
        recompute(card);
        return NUM_IND-TI;
    }

    public final double FD(){
        return FD(ROC[ROC_TP].length-1);
    }

    public final double FD(int card){
        recompute(card);
        return NUM_DEP-TD;
    }


    /**
     * Sums the per-size counts for sizes 0..card inclusive; card must be below ROC[ROC_TP].length.
     * The asserts check that independencies plus dependencies make up N.
     */
    private final void recompute(int card){
        N=0;
        NUM_IND=0;
        NUM_DEP=0;
        TI=0;
        TD=0;
        for(int k=0;k<=card;++k){
            N+=ROC[ROC_POS][k]+ROC[ROC_NEG][k];
            NUM_IND+=ROC[ROC_POS][k];
            NUM_DEP+=ROC[ROC_NEG][k];
            TI+=ROC[ROC_TP][k];
            TD+=ROC[ROC_TN][k];
        }
        if(Utils._ASSERT){
            Utils.FORCED_ASSERT(N==NUM_IND+NUM_DEP,"");
            Utils.FORCED_ASSERT(N==TI+(NUM_IND-TI)+TD+(NUM_DEP-TD),"");
        }
    }

    /**
     * For each size, fills any missing answers and caches them, then counts. Test independent with
     * oracle independent is TP, and test dependent with oracle independent is FN. Disagreements
     * feed minCondSetWrong and avgCondSetWrong. Always returns true.
     */
    private boolean computeROC(){
        boolean testTruth=true;
        boolean oracleTruth=true;
        int TOT_POS=0;
        int TOT_NEG=0;
        int TOT_TP=0;
        int TOT_FN=0;

        int maxK=0;
        // Counts the leading non-null rows; rows after the first null row are ignored even if they
        // are filled.
        for(int k=0;k<kbs.length&&kbs[k]!=null;k++){
            maxK++;
        }
        for(int i=0;i<4;i++){
            ROC[i]=new double[maxK];
        }
        // The printing levels come from Experiment2.output; when that output is null, nothing is
        // printed.
        boolean print=Experiment2.output==null ? false : Experiment2.output.doPrint(256);
        boolean print_reportDifferent=Experiment2.output==null ? false : Experiment2.output.doPrint(128);
        minCondSetWrong=-1;
        avgCondSetWrong=0;
        if(print)System.out.println("\n\nACCURACY ");
        if(print)System.out.println("-------");
        for(int k=0;k<maxK;k++){
            if(print)System.out.println("\n Cardinality = "+k);
            double FN=0.0;		//false dependencies. false negatives
            double POS=0.0;		// independencies reported by the test TP+FP
            double NEG=0.0;		// dependencies reported by the test TN + FN
            double TP=0.0;		// true independencies
            for(int i=0;i<kbs[k].length&&kbs[k][i]!=null;i++){
                Triplet triplet=kbs[k][i];
                if(testResults[k][i]==null){
                    testResults[k][i]=test.independent(kbs[k][i]); 
                }
                if(oracleResults[k][i]==null){
                    oracleResults[k][i]=oracle.independent(kbs[k][i]); 
                }
                testTruth=(testResults[k][i].truth_value());
                oracleTruth=(oracleResults[k][i].truth_value());
                if(print)System.out.print("\n"+kbs[k][i]+"  test "+testTruth+"  oracle "+oracleTruth+"  ");
                if(print_reportDifferent && testTruth!=oracleTruth){
                    if(!print)System.out.print("\n"+kbs[k][i]+"  test "+testTruth+"  oracle "+oracleTruth+"  ");
                }
                if(testTruth){
                    POS++;
                    TOT_POS++;
                    if(oracleTruth){
                        TP++;
                        TOT_TP++;
                        if(print)System.out.print("TI "+TOT_TP);
                    }else {
                        if(print)System.out.print("FI "+(TOT_POS-TOT_TP));
                        // Sizes are visited in increasing order, so the first disagreement found
                        // fixes the smallest size.
                        if(minCondSetWrong==-1){
                            minCondSetWrong=k;
                        }
                        avgCondSetWrong+=k;
                    }//else
                }else{
                    NEG++;
                    TOT_NEG++;
                    if(oracleTruth){
                        FN++;        // false dependencies missed
                        TOT_FN++;
                        if(print)System.out.print("FD "+TOT_FN);
                        if(minCondSetWrong==-1){
                            minCondSetWrong=k;
                        }
                        avgCondSetWrong+=k;
                    }else{
                        if(print)System.out.print("TD "+(TOT_NEG-TOT_FN));
                    }
                }//else
                if(print)System.out.print("  Accuracy = ("+TOT_TP+"+"+(TOT_NEG-TOT_FN)+")/"+(TOT_POS+TOT_NEG)+"= "+(double)(TOT_TP+TOT_NEG-TOT_FN)/(TOT_POS+TOT_NEG));
            }
            ROC[ROC_TP][k]=TP;
            // True dependencies: the test and the oracle both call the triplet dependent.
            ROC[ROC_TN][k]=NEG-FN;  
            ROC[ROC_POS][k]=POS;
            ROC[ROC_NEG][k]=NEG;
            if(print)System.out.println("\nCardinality   "+k+" Accuracy ="+(TP+NEG-FN)/(POS+NEG));
        }//for k
        // Divides the summed sizes by the number of disagreements. For example, disagreements at
        // sizes 1 and 3 give 2.
        if(TOT_FN+(TOT_POS-TOT_TP)>0){
            avgCondSetWrong/=TOT_FN+(TOT_POS-TOT_TP);
        }

        return true;
    }//computeROC

    /**
     * Gives the fraction of stored triplets on the pair {X,Y}, in either order, that the test
     * calls dependent, querying and caching missing answers. For example, 3 of 4 gives 0.75; it is
     * 0 when the pair never appears. Only test answers are used.
     */
    public double dependencyRatioForEdgeInFirstTest(int X,int Y){
        double numDep=0;
        double tot=0;
        boolean testTruth=true;
        int maxK=0;
        for(int k=0;k<kbs.length&&kbs[k]!=null;k++){
            maxK++;
        }
        boolean print=Experiment.output==null ? false : Experiment.output.doPrint(256);
        for(int k=0;k<maxK;k++){
            for(int i=0;i<kbs[k].length&&kbs[k][i]!=null;i++){
                Triplet triplet=kbs[k][i];
                if((triplet.X==X || triplet.X==Y) && (triplet.Y==X ||triplet.Y==Y)){
                    tot++;
                    if(testResults[k][i]==null){
                        testResults[k][i]=test.independent(kbs[k][i]); 
                    }
                    testTruth=(testResults[k][i].truth_value());
                    if(testTruth==false){
                        numDep++;
                    }
                }
            }
        }
        return tot==0 ? 0 : numDep/tot;
    }

    /**
     * Draws numTests/(maxCondSize+1) triplets per size using integer division. For example, 10
     * tests with maxCondSize 2 give 3 per size, 9 in total. Sizes run from largest to smallest,
     * which fixes how the random stream is used for a given seed.
     */
    public static Triplet[][] sampleRandomTests(int n,int maxCondSize, int numTests,Random r){
        FastSet cond=null;
        Triplet[][] triplets=new Triplet[maxCondSize+1][];
        for(int k=(maxCondSize);k>=0;k--){
            // A size k needs k variables other than x and y; larger sizes keep a null row.
            if(k<=n-2){
                triplets[k]=new Triplet[numTests/(maxCondSize+1)];
                for(int count=0;count<numTests/(maxCondSize+1);count++){
                    FastSet Vxy=null;
                    Vxy=new FastSet(n);
                    Vxy.setAlltoOne();
                    int x=r.nextInt(n);	
                    Vxy.remove(x);
                    int y=x;
                    // Redraws until y differs from x, which needs n of at least 2.
                    do{
                        y=r.nextInt(n); 
                    }while(y==x);
                    Vxy.remove(y);
                    FastSet VxyCopy=new FastSet(Vxy);
                    cond=null;
                    cond=new FastSet(n);
                    // Draws k variables without replacement: it picks a random position among the
                    // remaining members, adds that member, then removes it from the pool.
                    for(int j=0;j<k;j++){
                        int condVar=r.nextInt(VxyCopy.cardinality());
                        cond.add(VxyCopy.getOn(condVar));
                        VxyCopy.remove(VxyCopy.getOn(condVar));
                    }
                    triplets[k][count]=new Triplet(x,y,cond); 				
                }
            }	
        }
        return triplets;
    }



    /**
     * Uses the same sampling with x and y fixed, so only the conditioning sets vary and every
     * triplet tests the same pair.
     */
    public static Triplet[][] sampleRandomTests(int n,int maxCondSize, int numTests,Random r,int x,int y){
        FastSet cond=null;
        Triplet[][] triplets=new Triplet[maxCondSize+1][];
        for(int k=(maxCondSize);k>=0;k--){
            if(k<=n-2){
                triplets[k]=new Triplet[numTests/(maxCondSize+1)];
                for(int count=0;count<numTests/(maxCondSize+1);count++){
                    FastSet Vxy=null;
                    Vxy=new FastSet(n);
                    Vxy.setAlltoOne();
                    Vxy.remove(x);
                    Vxy.remove(y);
                    FastSet VxyCopy=new FastSet(Vxy);
                    cond=null;
                    cond=new FastSet(n);
                    for(int j=0;j<k;j++){
                        int condVar=r.nextInt(VxyCopy.cardinality());
                        cond.add(VxyCopy.getOn(condVar));
                        VxyCopy.remove(VxyCopy.getOn(condVar));
                    }
                    if(Utils._ASSERT){
                        Utils.ASSERT(cond.cardinality()==k,"GSIMN.Accuracy: invalid cond size.");
                    }
                    triplets[k][count]=new Triplet(x,y,cond); 				
                }
            }	
        }
        return triplets;
    }

    public static void main(String[] args){
    }

}
