package machineLearning.independenceBased.hiton;

import java.util.GregorianCalendar;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTest;

public class HHC_FDR{
		//parameters
		private int n;
		private IndependenceTest IT; //conditional independence test

		private UGraphSimple outputNetwork; //local structure induced

		private double runtime;


		/**
		 * 1 selects step-down and 2 step-up correction in HITONPCFDR. Any other value leaves the
		 * tests' own verdicts unchanged.
		 */
		int fdrCorrection = 0;

		public HHC_FDR(int n,IndependenceTest IT,int fdrCorrection){
			this.n = n;

			outputNetwork = new UGraphSimple(n); //initialize graph without edges
			this.IT = IT;
			this.fdrCorrection = fdrCorrection;
		}

		/**
		 * runs the hiton PC algorithm on every node
		 */
		public void run(){
			long beginRuntime = new GregorianCalendar().getTimeInMillis();
			//run hiton for each node and form the blankets
			HITONPCFDR hitonpc = null;
			for(int x = 0; x < n; x++){//for all variables
				hitonpc = new HITONPCFDR(x,n,IT,fdrCorrection);
				List<Integer> blanket = hitonpc.run(); //get the blanket of the target
				//update graph
				for(Integer y : blanket){
					// An edge is added when y is in x's set, whatever y's set holds.
					outputNetwork.addEdge(x,y);
				}
			}
			// Wall-clock milliseconds. No test counts are kept by this class.
			runtime = new GregorianCalendar().getTimeInMillis()-beginRuntime;
		}

		public UGraphSimple getOutputNetwork() {
			return outputNetwork;
		}

		public double getRuntime() {
			return runtime;
		}

	}
