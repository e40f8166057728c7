/*
 * Lets a teacher mark students' answers to the current question, either with a numeric score or
 * with a level, on top of state from BaseMarkHwActivity (hwMarkingVo, hwMarkingStuVo,
 * currentQueIndex, currentMarkListIndex, tipAdapter). A question whose queFormIndex is 100 is
 * scored with the markInput4Score keypad, and any other value, null included, is marked through
 * the markInput4Level keypad. Levels are stored in each answer as rightFlg codes through the
 * parallel arrays rightFlag and levelShow. initMarkView draws one answer cell, changeMarkView
 * selects or deselects a cell and shows its keypad, and the key listeners write into the selected
 * answer. setAllMarkDetail marks every answer at once, and saveData fills in defaults for answers
 * left unmarked.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwStuJobAnsTchMarkDto;
import com.renrenor.api.model.TngCaseQueDto;
import com.renrenor.www.common.Common;

import java.util.List;

/**平板新版等级批改*/
public class MarkHwLvlActivity extends BaseMarkHwActivity {
    /**
     * Shows the level of the selected answer on the level keypad.
     */
    TextView lvlShowTxt;//医学等级显示
    TextView scoresShowTxt;//分值显示
    TextView totalScoresShowTxt;//总分值显示
    /**
     * rightFlag and levelShow are read in pairs by index, so flag "5" means level "3" and flag "9"
     * means level "5". Both arrays must keep the same length and order.
     */
    public String[] rightFlag={"0","1","3","5","7","9"};
    public String[] levelShow={"0","1","2","3","4","5"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvlShowTxt=markInput4Level.findViewById(R.id.scores);
        //等级
        setInputListenLevel(markInput4Level);

        scoresShowTxt=markInput4Score.findViewById(R.id.scores);
        totalScoresShowTxt=markInput4Score.findViewById(R.id.total_score);
        //分值
        setInputListenScore(markInput4Score);
    }

    /**
     * rightFlag转show
     * @param flag 0,1,3,5,7,9
     * @return 0,1,2,3,4,5
     */
    public String rightFlag2Show(String flag){
        for(int i=0;i<rightFlag.length;i++){
            if(rightFlag[i].equals(flag))return levelShow[i];
        }
        return "";
    }

    /**
     * show转rightFlag
     * @param show 0,1,2,3,4,5
     * @return rightFlag
     */
    public String show2RightFlag(String show){
        for(int i=0;i<levelShow.length;i++){
            if(levelShow[i].equals(show))return rightFlag[i];
        }
        return "9";
    }
    /**
     * 医学等级,主观或客观题
     */
    @Override
    public View initMarkView(View convertView,int position) {
        // The question type comes from the current question, and position is an index into the
        // current student's stuAnsMarks.
        TngCaseQueDto tngCaseQueDto = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex);
        Integer queFormIndex = tngCaseQueDto.getHwLocalQue().getQueFormIndex();
        View view= LayoutInflater.from(this).inflate(R.layout.score_list_item,null);
        TextView textview= view.findViewById(R.id.text);
        View borderView=view.findViewById(R.id.border);
        TextView scoreValue= view.findViewById(R.id.score_value);
        TextView totalScoreValue= view.findViewById(R.id.total_score_value);
        // The selected cell is drawn red and all the others blue.
        if(currentMarkListIndex ==position){
            textview.setBackgroundResource( R.drawable.score_circle_red);
            borderView.setBackgroundResource(R.drawable.score_border_red);
        }else{
            textview.setBackgroundResource( R.drawable.score_circle_blue);
            borderView.setBackgroundResource(R.drawable.score_border_blue);
        }
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        String queNumShow = stuAnsMarks.get(position).getQueNumShow();
        if(queFormIndex!=null&&queFormIndex==100){
            //主观题
            totalScoreValue.setText(Common.numberFormat(stuAnsMarks.get(position).getQueScore().floatValue(), 1));
            if(queNumShow!=null){
                textview.setText(queNumShow);
            }else{
                textview.setText("");
            }
            if("0".equals(stuAnsMarks.get(position).getMarkStatus())){
                scoreValue.setText("");
            } else {
                Float stuQueScore = stuAnsMarks.get(position).getStuQueScore();
                if (stuQueScore != null) {
                    scoreValue.setText(Common.numberFormat(stuQueScore.floatValue(), 1));
                }else{
                    scoreValue.setText("");
                }
            }
        }else{
            //客观题
            totalScoreValue.setText(levelShow[levelShow.length-1]);
            if(queNumShow!=null){
                //名称长度达到4时换行显示
                StringBuffer sb = new StringBuffer(queNumShow);
                // A label of four or more characters gets a newline after its first two, so
                // "12(1)" shows as "12" over "(1)".
                if(queNumShow.length()>=4){
                    sb.insert(2, "\n");
                }
                textview.setText(sb.toString());
            }else{
                textview.setText("");
            }
            if("0".equals(stuAnsMarks.get(position).getMarkStatus())){
                scoreValue.setText("");
            }  else {
                // Once marked, the stored flag is shown as its level, so flag "7" shows "4".
                scoreValue.setText(rightFlag2Show(stuAnsMarks.get(position).getRightFlg()));
            }
        }
        return view;
    }

    @Override
    public void changeMarkView(int position) {
        TngCaseQueDto tngCaseQueDto = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex);
        Integer queFormIndex = tngCaseQueDto.getHwLocalQue().getQueFormIndex();
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto = stuAnsMarks.get(position);
        // Tapping the selected cell again sets currentMarkListIndex to -1 and hides the keypad.
        // Tapping another cell selects it and shows its keypad, and the keypad of the other type
        // is always hidden.
        if(queFormIndex!=null&&queFormIndex==100){
            //主观题
            markInput4Level.setVisibility(View.GONE);
            if (position == currentMarkListIndex) {
                markInput4Score.setVisibility(View.GONE);
                currentMarkListIndex = -1;
                scoresShowTxt.setText("0.0");
                totalScoresShowTxt.setText("");
            } else {
                markInput4Score.setVisibility(View.VISIBLE);
                currentMarkListIndex = position;

                // Shows the stored score, or a blank when there is none, so the first key pressed
                // starts a new entry.
                Float stuQueScore = hwStuJobAnsTchMarkDto.getStuQueScore();
                if(stuQueScore==null){
                    scoresShowTxt.setText("");
                }else{
                    scoresShowTxt.setText(Common.numberFormat(stuQueScore.floatValue(), 1));
                }
                totalScoresShowTxt.setText("总分:" + Common.numberFormat(hwStuJobAnsTchMarkDto.getQueScore().floatValue(), 1));
            }
        }else{
            //客观题
            markInput4Score.setVisibility(View.GONE);
            if (position == currentMarkListIndex) {
                markInput4Level.setVisibility(View.GONE);
                currentMarkListIndex = -1;
                lvlShowTxt.setText("0");
            } else {
                markInput4Level.setVisibility(View.VISIBLE);
                currentMarkListIndex = position;
                if("0".equals(hwStuJobAnsTchMarkDto.getMarkStatus())){
                    lvlShowTxt.setText("");
                }else {
                    lvlShowTxt.setText(rightFlag2Show(hwStuJobAnsTchMarkDto.getRightFlg()));
                }
            }
        }
        // Redraws the list so the highlight follows currentMarkListIndex.
        tipAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAllMarkDetail(int allTag) {
        List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
        TngCaseQueDto tngCaseQueDto = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex);
        Integer queFormIndex = tngCaseQueDto.getHwLocalQue().getQueFormIndex();
        if(queFormIndex!=null&&queFormIndex==100){
            //主观题
            if (allTag==1) {
                for (HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto : stuAnsMarks) {
                    Float queScore = hwStuJobAnsTchMarkDto.getQueScore();
                    if(queScore!=null){
                        hwStuJobAnsTchMarkDto.setStuQueScore(queScore);
                    }else{
                        hwStuJobAnsTchMarkDto.setStuQueScore(0.0f);
                    }
                }
            } else {
                for (HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto : stuAnsMarks) {
                    hwStuJobAnsTchMarkDto.setStuQueScore(0.0f);
                }
            }
        }else{
            //客观题
            if (allTag==1) {
                for (HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto : stuAnsMarks) {
                    hwStuJobAnsTchMarkDto.setRightFlg("9");
                }
            } else {
                for (HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto : stuAnsMarks) {
                    hwStuJobAnsTchMarkDto.setRightFlg("0");
                }
            }
        }
        // The selection is cleared and both keypads are hidden, so no keypad shows a value that is
        // now out of date.
        currentMarkListIndex=-1;
        markInput4Level.setVisibility(View.GONE);
        markInput4Score.setVisibility(View.GONE);
        tipAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveData() {
        TngCaseQueDto tngCaseQueDto = hwMarkingVo.getTrainingCaseQueInfo().get(currentQueIndex);
        Integer queFormIndex = tngCaseQueDto.getHwLocalQue().getQueFormIndex();
        if(queFormIndex!=null&&queFormIndex==100){
            //主观题
            for(HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto:hwMarkingStuVo.getStuAnsMarks()){
                hwStuJobAnsTchMarkDto.setRightFlg(null);
                if(hwStuJobAnsTchMarkDto.getStuQueScore()==null){
                    hwStuJobAnsTchMarkDto.setStuQueScore(hwStuJobAnsTchMarkDto.getQueScore());
                }
            }
        }else{
            //客观题
            for(HwStuJobAnsTchMarkDto hwStuJobAnsTchMarkDto:hwMarkingStuVo.getStuAnsMarks()){
                if(hwStuJobAnsTchMarkDto.getRightFlg()==null){
                    hwStuJobAnsTchMarkDto.setRightFlg("9");
                }
            }
        }
    }
    /**等级输入键绑定监听*/
    private void setInputListenLevel(ViewGroup viewGroup) {
        // Walks the view tree recursively and gives each Button or ImageView its own listener.
        // Nested groups are searched, and all other views are skipped.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof Button||v instanceof ImageView) {
                v.setOnClickListener(new InputListenLevel());
            }else{
                if(v instanceof ViewGroup) {
                    setInputListenLevel((ViewGroup) v);
                }
            }
        }
    }
    private void setInputListenScore(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof Button||v instanceof ImageView) {
                v.setOnClickListener(new InputListenScore());
            }else{
                if(v instanceof ViewGroup) {
                    setInputListenScore((ViewGroup) v);
                }
            }
        }
    }

    private class InputListenLevel implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The key's text is the level. It is turned into a flag for the selected answer, so
            // this works only while a cell is selected (currentMarkListIndex is not -1).
            TextView numberV = (TextView) view;
            String indexShow=numberV.getText().toString();
            List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
            stuAnsMarks.get(currentMarkListIndex).setRightFlg(show2RightFlag(indexShow));
            lvlShowTxt.setText(indexShow);
            tipAdapter.notifyDataSetChanged();
        }
    }

    private class InputListenScore implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            List<HwStuJobAnsTchMarkDto> stuAnsMarks = hwMarkingStuVo.getStuAnsMarks();
            HwStuJobAnsTchMarkDto item = stuAnsMarks.get(currentMarkListIndex);
            // "clean" sets 0 and "key_full" sets the full score. Any other key adds its value to
            // the score being typed.
            switch (view.getId()){
                case R.id.clean:
                    item.setStuQueScore(0.0f);
                    scoresShowTxt.setText(0.0f+"");
                    break;
                case R.id.key_full:
                    item.setStuQueScore(item.getQueScore());
                    scoresShowTxt.setText(Common.numberFormat(item.getQueScore().floatValue(), 1));
                    break;
                default:
                    TextView numberV = (TextView) view;
                    // Digit keys shift the whole part left and keep any half: 1 then 2 gives 12,
                    // and 1.5 then 2 gives 12.5. The key whose value is 0.5 adds a half, so 3
                    // becomes 3.5.
                    float inputNumber = Float.parseFloat(numberV.getText().toString());
                    float currentValue = 0;
                    if(item.getStuQueScore()==null){
                        currentValue=0;
                    }else{
                        currentValue=item.getStuQueScore();
                    }
                    //已达到题的分值时从0开始重新输入
                    if(currentValue>=item.getQueScore())currentValue=0;
                    if(inputNumber==0.5){
                        currentValue=(float)(currentValue+0.5);
                    }else{
                        int intCurrentValue = (int)currentValue;
                        float floatScore=currentValue-intCurrentValue;
                        // Pressing 0 while the whole part is 0 gives 0, which drops any half, so
                        // 0.5 then 0 gives 0.
                        if (!(intCurrentValue==0&&inputNumber==0.0f)){
                            currentValue=intCurrentValue*10+inputNumber+floatScore;
                        }else{
                            currentValue=0;
                        }
                    }
                    // A result above the full score starts over from the key alone. With a full
                    // score of 10, 2 then 5 gives 25, which becomes 5. If the key alone is too
                    // large, the press is ignored and the list is not redrawn.
                    if(currentValue>item.getQueScore()){
                        currentValue=inputNumber;
                        if(currentValue>item.getQueScore())return;
                    }
                    // The score is stored before the display and list are updated, so both show
                    // the stored value.
                    item.setStuQueScore(currentValue);
                    scoresShowTxt.setText(currentValue+"");
                    break;
            }
            tipAdapter.notifyDataSetChanged();
        }
    }

}
