/*
 * Prints featurecheck as a 0/1 string with a running count for each level j from from upward.
 * Indices whose doOrNot is false set position senseLevelIndex+j, and any index with doOrNot true
 * first recurses into the higher levels. Each set bit is cleared again, so the array leaves as it
 * came; main prints 1000 through 0001.
 */
package CysaDex;

public class Test {
	public static int count=0;
	public static void recursiveLevelTrain(int from,int level,int[] senseLevelIndex,boolean[] featurecheck,boolean[] doOrNot){
		for(int j=from;j<level;j++){
			boolean AllDont=true;
			for(int i=0;i<senseLevelIndex.length;i++){
					if(!doOrNot[i]){
						featurecheck[senseLevelIndex[i]+j]=true;
					}else{
						AllDont=false;	
						System.out.println(i+" does");
					}
			}
				if(!AllDont && j<level-1){
					recursiveLevelTrain(j+1,level,senseLevelIndex,featurecheck,doOrNot);
				}
				for(int k=0;k<featurecheck.length;k++){
					if(featurecheck[k]){
						System.out.print("1");
					}
					else{
						System.out.print("0");
					}
				}
				System.out.println("\t"+count++);

				for(int k=0;k<senseLevelIndex.length;k++){
					if(!doOrNot[k])
						featurecheck[senseLevelIndex[k]+j]=false;
				}
		}
	}
	public static void main(String[] args) {
		boolean[] check={false,false,false,false};
		int[] senseLevelIndex=new int[1];
		boolean[] doOrNot=new boolean[1];
		recursiveLevelTrain(0,check.length,senseLevelIndex,check,doOrNot);
	}

}
