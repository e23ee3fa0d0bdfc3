-- Question bank of the app: src/main/res/raw/wenda.db is made from this file with
-- python3 -c "import sqlite3;sqlite3.connect('src/main/res/raw/wenda.db').executescript(open('src/main/sql/wenda.sql').read())"
-- Columns in the order the tasks read them; wenti is UTF-8 text stored as a BLOB;
-- daan has one character per option, '1' for a right one.
PRAGMA page_size = 8192;
CREATE TABLE changshi (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO changshi VALUES
(1,2,CAST('一年有多少个季度?' AS BLOB),4,'2个','3个','4个','6个',NULL,NULL,'0010','常识',0),
(2,2,CAST('人体最大的器官是?' AS BLOB),4,'心脏','肝脏','肺','皮肤',NULL,NULL,'0001','常识',0),
(3,2,CAST('彩虹通常出现在太阳的哪一侧?' AS BLOB),3,'与太阳相对的一侧','与太阳同一侧','太阳正下方',NULL,NULL,NULL,'100','常识',0),
(4,2,CAST('中华人民共和国的国庆节是哪一天?' AS BLOB),4,'8月1日','10月1日','7月1日','5月1日',NULL,NULL,'0100','常识',0),
(5,3,CAST('下列哪些动物属于哺乳动物?' AS BLOB),4,'鲸','鳄鱼','蝙蝠','企鹅',NULL,NULL,'1010','常识',0),
(6,3,CAST('下列哪些属于可再生能源?' AS BLOB),4,'煤炭','太阳能','风能','石油',NULL,NULL,'0110','常识',0);
CREATE TABLE diannao (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO diannao VALUES
(1,2,CAST('CPU的中文名称是?' AS BLOB),4,'内存','中央处理器','硬盘','显卡',NULL,NULL,'0100','电脑',0),
(2,2,CAST('1 KB 等于多少字节?' AS BLOB),4,'100','1000','512','1024',NULL,NULL,'0001','电脑',0),
(3,2,CAST('下列哪一个是操作系统?' AS BLOB),4,'Linux','Word','Photoshop','Excel',NULL,NULL,'1000','电脑',0),
(4,2,CAST('计算机中最小的数据单位是?' AS BLOB),4,'字节','字','位','千字节',NULL,NULL,'0010','电脑',0),
(5,3,CAST('下列哪些属于输入设备?' AS BLOB),4,'显示器','键盘','鼠标','打印机',NULL,NULL,'0110','电脑',0),
(6,3,CAST('下列哪些是编程语言?' AS BLOB),4,'Java','JPEG','Python','MP3',NULL,NULL,'1010','电脑',0);
CREATE TABLE dili (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO dili VALUES
(1,2,CAST('世界上面积最大的大洋是?' AS BLOB),4,'大西洋','印度洋','太平洋','北冰洋',NULL,NULL,'0010','地理',0),
(2,2,CAST('中国最长的河流是?' AS BLOB),4,'长江','黄河','珠江','黑龙江',NULL,NULL,'1000','地理',0),
(3,2,CAST('珠穆朗玛峰位于哪条山脉?' AS BLOB),4,'阿尔卑斯山脉','安第斯山脉','天山山脉','喜马拉雅山脉',NULL,NULL,'0001','地理',0),
(4,2,CAST('中国的首都是?' AS BLOB),4,'上海','北京','南京','西安',NULL,NULL,'0100','地理',0),
(5,3,CAST('下列哪些国家位于南美洲?' AS BLOB),4,'墨西哥','巴西','阿根廷','埃及',NULL,NULL,'0110','地理',0),
(6,3,CAST('下列哪些城市是省会城市?' AS BLOB),4,'广州','深圳','青岛','成都',NULL,NULL,'1001','地理',0);
CREATE TABLE huaxue (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO huaxue VALUES
(1,2,CAST('水的化学式是?' AS BLOB),4,'CO2','O2','H2O','NaCl',NULL,NULL,'0010','化学',0),
(2,2,CAST('食盐的主要成分是?' AS BLOB),4,'碳酸钙','氯化钠','氢氧化钠','硫酸',NULL,NULL,'0100','化学',0),
(3,2,CAST('原子序数为1的元素是?' AS BLOB),4,'氢','氦','氧','碳',NULL,NULL,'1000','化学',0),
(4,2,CAST('常温下纯水的pH值约为?' AS BLOB),4,'1','14','10','7',NULL,NULL,'0001','化学',0),
(5,3,CAST('下列哪些属于金属元素?' AS BLOB),4,'铁','氧','铜','硫',NULL,NULL,'1010','化学',0),
(6,3,CAST('空气的主要成分有哪些?' AS BLOB),4,'氯气','氮气','氧气','氢气',NULL,NULL,'0110','化学',0);
CREATE TABLE keji (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO keji VALUES
(1,2,CAST('第一个进入太空的人是?' AS BLOB),4,'阿姆斯特朗','加加林','杨利伟','哥白尼',NULL,NULL,'0100','科技',0),
(2,2,CAST('第一个登上月球的人是?' AS BLOB),4,'加加林','奥尔德林','阿姆斯特朗','柯林斯',NULL,NULL,'0010','科技',0),
(3,2,CAST('电话的发明者通常被认为是?' AS BLOB),4,'爱迪生','瓦特','诺贝尔','贝尔',NULL,NULL,'0001','科技',0),
(4,2,CAST('中国第一位进入太空的航天员是?' AS BLOB),4,'杨利伟','翟志刚','聂海胜','费俊龙',NULL,NULL,'1000','科技',0),
(5,3,CAST('中国古代四大发明包括哪些?' AS BLOB),5,'造纸术','印刷术','地动仪','火药','指南针',NULL,'11011','科技',0),
(6,3,CAST('下列哪些是爱迪生的发明?' AS BLOB),4,'蒸汽机','留声机','电话','电影摄影机',NULL,NULL,'0101','科技',0);
CREATE TABLE lishi (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO lishi VALUES
(1,2,CAST('秦始皇统一六国是在哪一年?' AS BLOB),4,'公元前206年','公元前221年','公元前202年','公元前256年',NULL,NULL,'0100','历史',0),
(2,2,CAST('中华人民共和国成立于哪一年?' AS BLOB),4,'1945年','1911年','1949年','1921年',NULL,NULL,'0010','历史',0),
(3,2,CAST('辛亥革命发生在哪一年?' AS BLOB),4,'1911年','1919年','1898年','1840年',NULL,NULL,'1000','历史',0),
(4,2,CAST('第二次世界大战结束于哪一年?' AS BLOB),4,'1918年','1939年','1950年','1945年',NULL,NULL,'0001','历史',0),
(5,3,CAST('下列哪些是中国历史上的朝代?' AS BLOB),4,'唐','罗马','宋','明',NULL,NULL,'1011','历史',0),
(6,3,CAST('下列哪些人物生活在三国时期?' AS BLOB),4,'诸葛亮','李白','曹操','刘备',NULL,NULL,'1011','历史',0);
CREATE TABLE lvyou (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO lvyou VALUES
(1,2,CAST('兵马俑位于哪个城市?' AS BLOB),4,'洛阳','西安','北京','南京',NULL,NULL,'0100','旅游',0),
(2,2,CAST('埃菲尔铁塔位于哪个城市?' AS BLOB),4,'伦敦','罗马','巴黎','柏林',NULL,NULL,'0010','旅游',0),
(3,2,CAST('黄山位于哪个省?' AS BLOB),4,'安徽','浙江','江西','福建',NULL,NULL,'1000','旅游',0),
(4,2,CAST('故宫位于哪个城市?' AS BLOB),4,'南京','沈阳','西安','北京',NULL,NULL,'0001','旅游',0),
(5,3,CAST('下列哪些景点位于杭州?' AS BLOB),4,'外滩','西湖','灵隐寺','中山陵',NULL,NULL,'0110','旅游',0),
(6,3,CAST('下列哪些山属于五岳?' AS BLOB),4,'泰山','黄山','华山','嵩山',NULL,NULL,'1011','旅游',0);
CREATE TABLE tianwen (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO tianwen VALUES
(1,2,CAST('太阳系中最大的行星是?' AS BLOB),4,'地球','土星','木星','火星',NULL,NULL,'0010','天文',0),
(2,2,CAST('离太阳最近的行星是?' AS BLOB),4,'水星','金星','地球','火星',NULL,NULL,'1000','天文',0),
(3,2,CAST('月球绕地球一周大约需要多少天?' AS BLOB),4,'7天','27天','365天','100天',NULL,NULL,'0100','天文',0),
(4,2,CAST('被称为“红色星球”的是?' AS BLOB),4,'金星','木星','水星','火星',NULL,NULL,'0001','天文',0),
(5,3,CAST('下列哪些是太阳系的行星?' AS BLOB),4,'月球','金星','太阳','土星',NULL,NULL,'0101','天文',0),
(6,3,CAST('下列哪些行星有光环?' AS BLOB),4,'土星','水星','木星','金星',NULL,NULL,'1010','天文',0);
CREATE TABLE tiyu (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO tiyu VALUES
(1,2,CAST('现代奥运会每几年举办一次?' AS BLOB),4,'2年','3年','4年','5年',NULL,NULL,'0010','体育',0),
(2,2,CAST('一支足球队在场上有几名队员?' AS BLOB),4,'11名','10名','9名','12名',NULL,NULL,'1000','体育',0),
(3,2,CAST('2008年夏季奥运会在哪个城市举办?' AS BLOB),4,'伦敦','北京','雅典','悉尼',NULL,NULL,'0100','体育',0),
(4,2,CAST('哪项运动被称为中国的“国球”?' AS BLOB),4,'足球','篮球','羽毛球','乒乓球',NULL,NULL,'0001','体育',0),
(5,3,CAST('下列哪些是球类运动?' AS BLOB),4,'篮球','游泳','排球','跳高',NULL,NULL,'1010','体育',0),
(6,3,CAST('奥运五环有哪些颜色?' AS BLOB),4,'蓝','紫','黄','绿',NULL,NULL,'1011','体育',0);
CREATE TABLE wenxue (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO wenxue VALUES
(1,2,CAST('《红楼梦》的作者是?' AS BLOB),4,'罗贯中','曹雪芹','施耐庵','吴承恩',NULL,NULL,'0100','文学',0),
(2,2,CAST('《西游记》的作者是?' AS BLOB),4,'吴承恩','罗贯中','蒲松龄','曹雪芹',NULL,NULL,'1000','文学',0),
(3,2,CAST('“床前明月光”出自哪位诗人?' AS BLOB),4,'杜甫','白居易','李白','王维',NULL,NULL,'0010','文学',0),
(4,2,CAST('《哈姆雷特》的作者是?' AS BLOB),4,'歌德','雨果','狄更斯','莎士比亚',NULL,NULL,'0001','文学',0),
(5,3,CAST('中国古典四大名著包括哪些?' AS BLOB),4,'红楼梦','聊斋志异','水浒传','三国演义',NULL,NULL,'1011','文学',0),
(6,3,CAST('下列哪些是唐代诗人?' AS BLOB),4,'苏轼','李白','杜甫','鲁迅',NULL,NULL,'0110','文学',0);
CREATE TABLE wuli (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO wuli VALUES
(1,2,CAST('光在真空中的速度约为每秒多少千米?' AS BLOB),4,'3万','30万','300万','3000',NULL,NULL,'0100','物理',0),
(2,2,CAST('力的国际单位是?' AS BLOB),4,'焦耳','瓦特','牛顿','帕斯卡',NULL,NULL,'0010','物理',0),
(3,2,CAST('提出万有引力定律的科学家是?' AS BLOB),4,'牛顿','爱因斯坦','伽利略','居里夫人',NULL,NULL,'1000','物理',0),
(4,2,CAST('一个标准大气压下水的沸点是多少摄氏度?' AS BLOB),4,'90','80','120','100',NULL,NULL,'0001','物理',0),
(5,3,CAST('下列哪些是能量的单位?' AS BLOB),4,'焦耳','牛顿','千瓦时','米',NULL,NULL,'1010','物理',0),
(6,3,CAST('下列哪些物质通常是导体?' AS BLOB),4,'橡胶','铜','铝','玻璃',NULL,NULL,'0110','物理',0);
CREATE TABLE yinyue (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO yinyue VALUES
(1,2,CAST('《义勇军进行曲》的作曲者是?' AS BLOB),4,'冼星海','聂耳','贝多芬','田汉',NULL,NULL,'0100','音乐',0),
(2,2,CAST('被称为“乐圣”的音乐家是?' AS BLOB),4,'莫扎特','巴赫','贝多芬','肖邦',NULL,NULL,'0010','音乐',0),
(3,2,CAST('《黄河大合唱》的作曲者是?' AS BLOB),4,'冼星海','聂耳','施光南','王洛宾',NULL,NULL,'1000','音乐',0),
(4,2,CAST('简谱中的“1”唱作?' AS BLOB),4,'re','mi','sol','do',NULL,NULL,'0001','音乐',0),
(5,3,CAST('下列哪些是中国民族乐器?' AS BLOB),4,'二胡','小提琴','琵琶','钢琴',NULL,NULL,'1010','音乐',0),
(6,3,CAST('下列哪些音乐家是奥地利人?' AS BLOB),4,'肖邦','莫扎特','海顿','柴可夫斯基',NULL,NULL,'0110','音乐',0);
CREATE TABLE zhengzhi (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO zhengzhi VALUES
(1,2,CAST('联合国总部设在哪个城市?' AS BLOB),4,'日内瓦','纽约','巴黎','伦敦',NULL,NULL,'0100','政治',0),
(2,2,CAST('联合国安理会有几个常任理事国?' AS BLOB),4,'3个','7个','5个','15个',NULL,NULL,'0010','政治',0),
(3,2,CAST('全国人民代表大会每届任期几年?' AS BLOB),4,'5年','3年','4年','6年',NULL,NULL,'1000','政治',0),
(4,2,CAST('中国现行宪法颁布于哪一年?' AS BLOB),4,'1954年','1975年','1978年','1982年',NULL,NULL,'0001','政治',0),
(5,3,CAST('下列哪些国家是联合国安理会常任理事国?' AS BLOB),4,'中国','德国','法国','日本',NULL,NULL,'1010','政治',0),
(6,3,CAST('下列哪些国家是金砖国家成员?' AS BLOB),4,'巴西','俄罗斯','加拿大','印度',NULL,NULL,'1101','政治',0);
CREATE TABLE ziran (bianhao INTEGER PRIMARY KEY, fenshu INTEGER, wenti BLOB, xuanxiangshu INTEGER, xuanxiang1 TEXT, xuanxiang2 TEXT, xuanxiang3 TEXT, xuanxiang4 TEXT, xuanxiang5 TEXT, xuanxiang6 TEXT, daan TEXT, zhongnei TEXT, shoucang INTEGER DEFAULT 0);
INSERT INTO ziran VALUES
(1,2,CAST('植物进行光合作用时吸收哪种气体?' AS BLOB),4,'氧气','二氧化碳','氮气','氢气',NULL,NULL,'0100','自然',0),
(2,2,CAST('现存最大的动物是?' AS BLOB),4,'非洲象','鲸鲨','蓝鲸','长颈鹿',NULL,NULL,'0010','自然',0),
(3,2,CAST('蜜蜂有几条腿?' AS BLOB),4,'6条','4条','8条','10条',NULL,NULL,'1000','自然',0),
(4,2,CAST('大熊猫主要以什么为食?' AS BLOB),4,'鱼','树叶','肉','竹子',NULL,NULL,'0001','自然',0),
(5,3,CAST('下列哪些动物会冬眠?' AS BLOB),4,'熊','老虎','刺猬','狮子',NULL,NULL,'1010','自然',0),
(6,3,CAST('下列哪些属于昆虫?' AS BLOB),4,'蜘蛛','蜜蜂','蝴蝶','蜈蚣',NULL,NULL,'0110','自然',0);
CREATE TABLE jilu (id INTEGER PRIMARY KEY, mingzi TEXT, fenshu INTEGER, zongfen INTEGER, shijian TEXT);
